/*
 * Describes one server address with its port text, display name, isp number, selected flag and
 * sort order. compareTo orders nodes by ascending order value, which IpSelector sets before
 * sorting. getPort parses the port text and falls back to 33103 when it is null; non-numeric text
 * throws NumberFormatException.
 */
package com.lanmelia.ipselect;

public class IpNode implements Comparable {
	private String ip;
	private String portText;
	private int isp;
	private String name;
	private boolean selected = false ;
	private int order ;
	
	@Override
	public int compareTo(Object another) {
		
		return compareOrder((IpNode)another);
	}
	

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPortText() {
		return portText;
	}

	public void setPortText(String portText) {
		this.portText = portText;
	}

	public int getIsp() {
		return isp;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setIsp(int isp){
		this.isp = isp;
	}

	public void setSelected(boolean isSelected){
		this.selected = isSelected;
	}

	
	public boolean isSelected(){
		return this.selected;
	}



	public String getName() {
		return this.name ;
	}

	public void setOrder(int order) {
		this.order = order;
		
	}
	
	public int getPort(){
		return portText != null ? Integer.parseInt(portText):33103;
	}
	
	public int compareOrder(IpNode other){
		// Orders by the difference of order values: 2 against 5 gives -3, so the first node sorts
		// earlier. A null other compares as equal.
		return other == null ? 0 : (this.order - other.order) ;
	}
	
	public boolean isSameAs(IpNode other){
		// Calls equals on this node's ip, so that ip must be non-null; ports are compared after
		// the same parsing and default that getPort applies.
		return this.getIp().equals(other.getIp())&&this.getPort()==other.getPort();
	}
	

}
