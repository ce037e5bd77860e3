/*
 * Singleton that builds a list of IpNode server addresses from maps keyed "ip", "port" and "isp"
 * and steps through them in round-robin order. filterByIsp or parseList replaces the shared list,
 * sorts it and sets listEmpty. loadNames then gives each node its position as isp, looks up a
 * display name, and selects index 0. nextAddress and nextNode advance currentIndex, wrapping to 0
 * past the end, and mark only that node selected. Apart from getIpList, getCount and getCurrent,
 * the methods use ipList without a null check, so a builder must run first.
 */
package com.lanmelia.ipselect;

import android.content.Context;

import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpSelector {
	private List<IpNode> ipList = null;
	/**
	 * -1 means no node has been chosen yet; the next advance moves to 0.
	 */
	public int currentIndex;

	/**
	 * Lowest isp value that filterByIsp keeps.
	 */
	public int minIsp = 4;
	public boolean listEmpty = true;
	private static IpSelector instance;

	private IpSelector() {
		currentIndex = -1;
		listEmpty = true;
	}

	public static IpSelector getInstance() {
		if (instance == null) {
			instance = new IpSelector();
		}
		return instance;
	}

	public List<IpNode> filterByIsp(List<Map<String, String>> ipList2) {
		ipList = new ArrayList<IpNode>();

		// Keeps only maps that have an isp of at least minIsp and uses that isp as the sort order.
		// For isp values 6, 3 and 9, the 3 is dropped and the rest sort as 6 then 9. A non-numeric
		// isp throws out of this method.
		for (Map<String, String> object : ipList2) {
			if (object != null && object.containsKey("isp")) {
				String isp = object.get("isp");
				int ispInt = Integer.parseInt(isp);
				if (minIsp <= ispInt) {
					Map<String, String> ipInfo = new HashMap<String, String>();
					IpNode node = new IpNode();
					node.setIp(object.get("ip"));
					node.setPortText(object.get("port"));
					node.setOrder(Integer.parseInt(object.get("isp")));
					ipList.add(node);
				}
			}
		}

		if (ipList == null || ipList.size() == 0) {
			listEmpty = true;
		} else
			listEmpty = false;

		Collections.sort(ipList);
		return ipList;

	}

	public List<IpNode> parseList(List<Map<String, String>> ipList2) {
		try {
			int i = 0;
			ipList = new ArrayList<IpNode>();
			for (Map<String, String> object : ipList2) {
				if (object != null) {
					Map<String, String> ipInfo = new HashMap<String, String>();
					IpNode node = new IpNode();
					node.setIp(object.get("ip"));
					node.setPortText(object.get("port"));
					// The order counts only non-null maps, so sorting keeps the input order.
					node.setOrder(i++);
					ipList.add(node);
				}

			}

			if (ipList == null || ipList.size() == 0) {
				listEmpty = true;
			} else
				listEmpty = false;
			Collections.sort(ipList);
			
			return ipList;
		} catch (Exception e) {
			return null;
		}
	}

	public List<IpNode> getIpList() {
		return ipList;
	}

	public void setCurrentIndex(int i) {


		// Marks only position i selected; an out-of-range i, such as -1, clears every mark but is
		// still stored.
		int j = 0;
		for (IpNode node : ipList) {
			node.setSelected(j == i);
			j++;
		}

		this.currentIndex = i;
	}

	public void selectByAddress(String string, int port) {
		int index = 0;
		for (IpNode node : ipList) {
			if (node.getIp().equals(string) && node.getPort() == port) {
				// The index comes from the node's isp, not its loop position; after loadNames
				// these match. With no match, every node ends unselected and currentIndex becomes
				// 0.
				index = node.getIsp();

				node.setSelected(true);
				break;
			}else
				node.setSelected(false);
		}
		currentIndex = index;
	}

	public IpNode getCurrent() {
		return (ipList == null || ipList.size() == 0) ? null : ipList
				.get(currentIndex);
	}

	public Map<String, String> nextAddress() {
		// The first call moves from -1 to 0; later calls wrap, so with 3 nodes index 2 goes back
		// to 0.
		if (currentIndex == -1) {
			currentIndex++;
		} else {
			currentIndex++;
			int count = ipList.size();
			if (currentIndex >= count) {
				currentIndex = 0;
			}
		}
		setCurrentIndex(currentIndex);
		Map<String, String> ipInfo = new HashMap<String, String>();
		IpNode node = ipList.get(currentIndex);
		ipInfo.put("ip", node.getIp());
		// Passes the raw port text, which may be null even where getPort would default.
		ipInfo.put("port", node.getPortText());

		return ipInfo;
	}

	public String currentName() {
		IpNode node = ipList.get(currentIndex);
		return (node != null) ? node.getName() : "";
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public IpNode nextNode() {
		if (currentIndex == -1) {
			currentIndex++;
		} else {
			currentIndex++;
			int count = ipList.size();
			if (currentIndex >= count) {
				currentIndex = 0;
			}
		}
		setCurrentIndex(currentIndex);

		return ipList.get(currentIndex);
	}

	public int getCount() {
		return ipList != null ? ipList.size() : 0;
	}

	public boolean isSameNode(int i, int j) {
		// Equal indexes count as the same node without reading the list; otherwise ip and port are
		// compared.
		if (i == j) {
			return true;
		}

		IpNode  a = ipList.get(i);
		IpNode  b = ipList.get(j);
		if (a != null && b != null) {
			return a.isSameAs(b);
		}
		return false;
	}

	public void loadNames(Context context) {
		// Exceptions, such as a null list, are swallowed, so nodes after a failure stay unnamed
		// and the selection is left unchanged.
		try {
			int i = 0;
			for (IpNode node : this.ipList) {
				// Replaces isp with the list position, which selectByAddress then uses as the
				// index.
				node.setIsp(i);
				String name = ToolsUtils.getLineText(context, i);
				node.setName(name);
				i++;
			}
			// Selects the first node once every name is set.
			this.setCurrentIndex(0);
		} catch (Exception e) {
		}
		
	}
}
