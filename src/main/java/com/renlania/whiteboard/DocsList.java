/*
 * Keeps the single list of loaded documents and the whiteboard shapes drawn on their pages.
 * Loaders turn server maps with keys DocID, BKFile, DocName, DocType and PageCount into DocEntry
 * objects, with one PageInfo per page. Each page id is the docId followed by a four-digit page
 * number, so every lookup takes the first four characters of a pageId to find its document. Shape
 * events are stored per document, and every read or change of those shape lists happens under the
 * static lock. A static pageFlagMap records flagged pages, which count only while a page has no
 * shapes.
 */
package com.renlania.whiteboard;

import android.util.Log;

import com.renlania.BaseClass.BasePlayBackClassParams;
import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.red5.io.utils.ObjectMap;

/**
 * 解析文档信息以及图片信息
 * 数据结构为：DocsList->DocEntry->PagesList/PageShapeList
 */
public class DocsList extends ArrayList<DocEntry>
{
	/**
	 * Guards the per-document shape lists; the document list itself is not locked.
	 */
	private static final Object lock = new Object();
	private static DocsList instance = null;
	/**
	 * Only its keys are read, as the set of flagged page ids; setPageFlagMap can replace the whole
	 * map.
	 */
	private static Map<String, String> pageFlagMap = new HashMap<String, String>();

	private DocsList()
	{
	}

	public static synchronized DocsList getInstance()
	{
		if (instance == null)
			instance = new DocsList();
		return instance;
	}

	public void setPageFlagMap(Map pageFlagMap)
	{
		DocsList.pageFlagMap = pageFlagMap;
	}

	/**
	 * Reads the document list from obj[index]; a null array is ignored, while a short array or a
	 * non-ArrayList element throws.
	 */
	public void loadDocsAt(Object[] obj, int index)
	{
		if (obj != null)
			loadDocsFromList((ArrayList) obj[index]);
	}

	public void loadDocs(Object[] obj)
	{
		if (obj != null)
			loadDocsFromList((ArrayList) obj[0]);
	}

	/**
	 * Appends to the singleton instead of replacing its contents, so calling this twice duplicates
	 * documents unless clearDocs runs first.
	 */
	public void loadDocsFromList(ArrayList list)
	{
		for (Object object : list)
		{
			@SuppressWarnings("unchecked")
			final Map<String, Object> docMap = (Map<String, Object>) object;
			DocEntry docEntry = new DocEntry();
			// String.valueOf turns a missing key into the text "null", so ids and names are never
			// null but may read "null".
			docEntry.setDocId(String.valueOf(docMap.get("DocID")));
			if (null != docMap.get("BKFile"))
				docEntry.setUrlTemplate((String.valueOf(docMap.get("BKFile"))));
			else
				docEntry.setUrlTemplate("");
			docEntry.setDocName(String.valueOf(docMap.get("DocName")));
			docEntry.setDocType(ToolsUtils.strToInt(String.valueOf(docMap
					.get("DocType"))));
			docEntry.setPageCount(ToolsUtils.strToInt(String.valueOf(docMap
					.get("PageCount"))));

			PagesList pages = new PagesList();
			// Page ids count from 1 while background images count from 2. For docId "0003" and
			// template ".../xxxx.jpg", i = 0 gives page "00030001" with image number 0002.
			for (int i = 0; i < docEntry.getPageCount(); ++i)
			{
				PageInfo page = new PageInfo();
				/**
				 * 从网址中的第二张图片开始加载资料
				 */
				page.setPageId(docEntry.getDocId() + ToolsUtils.padTo4Digits(i + 1));
				if (docMap.get("BKFile") != null)
					page.setBkUrl(docEntry.getUrlTemplate().replace("xxxx", ToolsUtils.padTo4Digits(i + 2)));
				else
					page.setBkUrl("");
				pages.add(page);
			}
			docEntry.setPages(pages);
			// Adds to instance, which is the same object as this, because the constructor is
			// private and getInstance is the only way to obtain a list.
			instance.add(docEntry);
		}
	}

	public void loadDocsWithBase(ArrayList list, final String base)
	{
		for (Object object : list)
		{
			@SuppressWarnings("unchecked")
			final Map<String, Object> docMap = (Map<String, Object>) object;
			DocEntry docEntry = new DocEntry();
			docEntry.setDocId(String.valueOf(docMap.get("DocID")));
			String path = "";
			String index = "xxxx";
			if (!"0001".equals(docEntry.getDocId()))
			{
				path = "file://" + BasePlayBackClassParams.localRootPath + "/" + base
						+ "/" + docEntry.getDocId() + "/" + index + ".png";
			}
			if (null != docMap.get("BKFile"))
			{
				docEntry.setUrlTemplate((String.valueOf(path)));
				// Unlike the other loaders, this one keeps the raw BKFile separately for
				// getBackgroundUrl and makes the template a local file path.
				docEntry.setBkFile((String.valueOf(docMap.get("BKFile"))));
			} else
				docEntry.setUrlTemplate("");			
			docEntry.setDocName(String.valueOf(docMap.get("DocName")));
			docEntry.setDocType(ToolsUtils.strToInt(String.valueOf(docMap
					.get("DocType"))));
			docEntry.setPageCount(ToolsUtils.strToInt(String.valueOf(docMap
					.get("PageCount"))));

			PagesList pages = new PagesList();
			for (int i = 0; i < docEntry.getPageCount(); ++i)
			{
				PageInfo page = new PageInfo();
				page.setPageId(docEntry.getDocId() + ToolsUtils.padTo4Digits(i + 1));
				// Here image numbers match page numbers: i = 0 gives page suffix 0001 and file
				// 0001.png.
				if (docMap.get("BKFile") != null)
					page.setBkUrl(docEntry.getUrlTemplate().replace("xxxx",
							ToolsUtils.padTo4Digits(i + 1)));
				else
					page.setBkUrl("");
				pages.add(page);
			}
			docEntry.setPages(pages);
			instance.add(docEntry);
		}
	}

	public void updateDoc(Object[] obj)
	{
		@SuppressWarnings("unchecked")
		Map<String, Map> docsMap = (Map<String, Map>) obj[0];

		// Walks two nested maps, under keys "3" and then "0", to reach the single document map; a
		// missing level throws NullPointerException.
		docsMap = (Map) docsMap.get("3");
		docsMap = (Map) docsMap.get("0");
		final Map<String, Object> docMap = (Map) docsMap;
		for (DocEntry docEntry : instance)
		{
			String docId = String.valueOf(docMap.get("DocID"));
			if ((docEntry != null) && (docEntry.getDocId().equals(docId)))
			{
				// The replacement is a fresh DocEntry, so shapes stored on the old entry are
				// dropped and the document moves to the end of the list.
				DocEntry docEntry2 = new DocEntry();
				docEntry2.setDocId(String.valueOf(docMap.get("DocID")));
				if (null != docMap.get("BKFile"))
					docEntry2.setUrlTemplate((String.valueOf(docMap
							.get("BKFile"))));
				else
					docEntry2.setUrlTemplate("");
				docEntry2.setDocName(String.valueOf(docMap.get("DocName")));
				docEntry2.setDocType(ToolsUtils.strToInt(String.valueOf(docMap
						.get("DocType"))));
				docEntry2.setPageCount(ToolsUtils.strToInt(String
						.valueOf(docMap.get("PageCount"))));

				PagesList pages = new PagesList();
				for (int i = 0; i < docEntry2.getPageCount(); ++i)
				{
					PageInfo page = new PageInfo();

					page.setPageId(docEntry2.getDocId() +
							ToolsUtils.padTo4Digits(i + 1));
					
					if (docMap.get("BKFile") != null)
						page.setBkUrl(docEntry2.getUrlTemplate().replace("xxxx",
								ToolsUtils.padTo4Digits(i + 2)));
					else
						page.setBkUrl("");
					pages.add(page);
				}
				// The loop ends at once through break after this; continuing the for-each after
				// remove and add would throw ConcurrentModificationException.
				instance.remove(docEntry);
				docEntry2.setPages(pages);
				instance.add(docEntry2);
				break;
			}
		}
	}

	/**
	 * Builds a PageShapeEvent from a server map with keys PageID, meetBuddyID, eventType and
	 * sharpID. When a "sharp" map is present it also fills the event's ShapeInfo. In that case x,
	 * y, width and height must parse as floats, otherwise NumberFormatException is thrown.
	 */
	public synchronized PageShapeEvent convertToPageShape(Object obj)
	{
		@SuppressWarnings("unchecked")
		Map<String, Object> pageShapeEventMap = (Map<String, Object>) obj;
		PageShapeEvent rn = new PageShapeEvent();
		rn.setPageId(String.valueOf(pageShapeEventMap.get("PageID")));
		rn.setMeetBuddyId(String.valueOf(pageShapeEventMap.get("meetBuddyID")));
		rn.setEventType(String.valueOf(pageShapeEventMap.get("eventType")));
		rn.setSharpId(String.valueOf(pageShapeEventMap.get("sharpID")));

		@SuppressWarnings("unchecked")
		Map<String, Object> sharpsMap = (Map<String, Object>) pageShapeEventMap
				.get("sharp");
		if (sharpsMap != null)
		{
			rn.getShape().shapeId = String.valueOf(sharpsMap.get("shapeID"));
			rn.getShape().setFactoryId(String.valueOf(sharpsMap.get("factoryID")));
			Log.d("DocsList", "ConvertObjectToPageShape: " + sharpsMap.get("factoryID"));
			rn.getShape().x = Float
					.valueOf(String.valueOf(sharpsMap.get("x")));
			rn.getShape().y = Float
					.valueOf(String.valueOf(sharpsMap.get("y")));
			rn.getShape().width = Float.valueOf(String.valueOf(sharpsMap
					.get("width")));
			rn.getShape().height = Float.valueOf(String.valueOf(sharpsMap
					.get("height")));
			// The value is parsed as a double and then truncated, so "90.7" becomes 90; a missing
			// rotation reads "null" and throws NumberFormatException.
			rn.getShape().rotation = (int) Double.parseDouble(String
					.valueOf(
							sharpsMap.get("rotation")
							)
							);

			rn.getShape().setPropertyData(sharpsMap.get("propertyData"));
			Object definitionData = sharpsMap.get("definitionData");
			// ObjectMap values are stored unchanged. Index-keyed HashMaps become a list, other
			// HashMaps are copied into an ObjectMap, and anything else is passed through.
			if (sharpsMap.get("definitionData") instanceof ObjectMap)
			{
				rn.getShape().setDefinitionData(
						sharpsMap.get("definitionData"));
			} else if (sharpsMap.get("definitionData") instanceof HashMap
					&& ToolsUtils.hasIndexValue((HashMap) definitionData))
			{
				// 以"__index__value__"+序号为键的数组数据转换为列表
				@SuppressWarnings("unchecked")
				ArrayList<Object> holder = new ArrayList<Object>();
				HashMap<String, Object> mapholder = (HashMap<String, Object>) definitionData;
				int len = mapholder.size();
				if (len != 0)
				{
					// Scans indices 0 to size-1 only, so entries come out in index order and gaps
					// are skipped. For example, keys __index__value__0 holding {a:1} and
					// __index__value__1 holding {b:2} yield [ObjectMap{a:1}, ObjectMap{b:2}].
					for (int i = 0; i < len; i++)
					{
						if (mapholder
								.containsKey("__index__value__"
										+ i))
						{
							HashMap obgjectholder = (HashMap) mapholder
									.get("__index__value__" + i);
							if (obgjectholder != null)
							{
								ObjectMap o = new ObjectMap();
								Iterator iterator = obgjectholder.keySet()
										.iterator();
								while (iterator.hasNext())
								{
									String key = (String) iterator.next();
									o.put(key, obgjectholder.get(key));
								}
								holder.add(o);
							}
						}
					}
				}
				rn.getShape().setDefinitionData(holder);
			} else if (sharpsMap.get("definitionData") instanceof HashMap)
			{
				HashMap objectHolder = (HashMap) definitionData;
				ObjectMap o = new ObjectMap();
				@SuppressWarnings("unchecked")
				Set<String> keys = objectHolder.keySet();
				for (String key : keys)
				{
					o.put(key, objectHolder.get(key));
				}
				rn.getShape().setDefinitionData(o);
			} else
			{
				rn.getShape().setDefinitionData(
						sharpsMap.get("definitionData"));
			}
		}
		return rn;
	}

	/**
	 * 获取pageId所属文档的图形列表
	 * 
	 * @param pageId
	 */
	private PageShapeList findDocShapes(String pageId)
	{
		if (null == pageId || pageId.isEmpty())
			return null;
		// Throws StringIndexOutOfBoundsException for ids shorter than four characters; the first
		// document with a matching id wins.
		String ds = pageId.substring(0, 4);
		for (DocEntry doc : instance)
		{
			if ((doc == null) || (doc.getDocId() == null)
					|| (!doc.getDocId().equals(ds)))
				continue;
			return doc.getShapes();
		}
		return null;
	}

	/**
	 * 获得pageId下的图形事件
	 * 
	 * @param pageId
	 */
	public PageShapeList getShapesById(String pageId)
	{
		if (null == pageId || pageId.isEmpty())
			return null;

		// Always returns a new list, empty when the document is unknown, so callers can change it
		// without touching stored shapes; only a null or empty id gives null.
		PageShapeList rs = new PageShapeList();
		PageShapeList tmp = findDocShapes(pageId);
		if (null != tmp)
		{
			synchronized (lock)
			{
				for (PageShapeEvent shape : tmp)
				{
					if (null == shape)
						continue;
					if (shape.getPageId().equals(pageId))
					{
						rs.add(shape);
					}
				}
			}
		}
		return rs;
	}

	/**
	 * 根据pageId、图形id找到图形
	 * 
	 * @param pageId
	 * @param sharpId
	 */
	public PageShapeEvent findShape(String pageId, String sharpId)
	{
		if (null == pageId || pageId.isEmpty())
			return null;
		PageShapeList tmp = findDocShapes(pageId);
		if (null != tmp)
		{
			synchronized (lock)
			{
				for (PageShapeEvent shape : tmp)
				{
					if (shape.getPageId().equals(pageId)
							&& shape.getSharpId().equals(sharpId))
					{
						return shape;
					}
				}
			}
		}
		return null;

	}

	/**
	 * 更新pageshape结构
	 * 
	 * @param pse
	 */
	public void updateShape(PageShapeEvent pse)
	{
		String eventType = pse.getEventType();
		String pageId = pse.getPageId();
		String sharpId = pse.getSharpId();
		// 找出对应page的图形列表
		PageShapeList tmp = findDocShapes(pageId);
		if (null != tmp)
		{
			synchronized (lock)
			{
				// shapeAdd appends even when the shape id is already present; unknown event types
				// and pages of unknown documents are ignored.
				if ("shapeAdd".equals(eventType))
				{
					tmp.add(pse);
				} else if ("shapeRemove".equals(eventType))
				{
					for (PageShapeEvent shape : tmp)
					{
						if (shape.getPageId().equals(pageId)
								&& shape.getSharpId().equals(sharpId))
						{
							tmp.remove(shape);
							// break is required after removing inside the for-each, which would
							// otherwise throw ConcurrentModificationException on its next step.
							break;
						}
					}
				} else if ("shapePositionSizeRotationChange".equals(eventType)
						|| "shapePropertiesChange".equals(eventType))
				{
					for (PageShapeEvent shape : tmp)
					{
						if (shape.getPageId().equals(pageId)
								&& shape.getSharpId().equals(sharpId))
						{
							tmp.remove(shape);
							break;
						}
					}
					// A change is stored as remove-then-append, so the updated shape moves to the
					// end of the list; it is added even when no old copy was found.
					tmp.add(pse);
				}
			}
		}
	}

	/**
	 * 根据pageid获得页面地址
	 * 
	 * @param pageId
	 *            文档号与页面号
	 */
	public String getPageUrl(String pageId)
	{
		String pageUrl = null;
		try
		{
			if (pageId != null && pageId.trim() != "")
			{
				String documentId = pageId.substring(0, 4);
				// For pageId "00020005" this looks up document "0002" and puts "0005" into its
				// template. Any exception, such as one from an id shorter than eight characters,
				// is swallowed and null is returned.
				String pageNo = pageId.substring(4, 8);
				for (DocEntry doc : instance)
				{
					if ((doc == null) || (doc.getDocId() == null)
							|| (!doc.getDocId().equals(documentId)))
						continue;
					pageUrl = doc.getUrlTemplate().replace("xxxx", pageNo);
					break;
				}
			}
		} catch (Exception e)
		{

		}
		return pageUrl;
	}

	/**
	 * 根据pageId获得背景图
	 * 
	 * @param pageId
	 * @return 背景图路径
	 */
	public String getBackgroundUrl(String pageId)
	{
		String bgUrl = null;
		try
		{
			if (pageId != null && pageId.trim() != "")
			{
				String documentId = pageId.substring(0, 4);
				String pageNo = pageId.substring(4, 8);
				for (DocEntry doc : instance)
				{
					if ((doc == null) || (doc.getDocId() == null)
							|| (!doc.getDocId().equals(documentId)))
						continue;
					// bkFile is only set by loadDocsWithBase, so documents from the other loaders
					// yield an empty string here.
					bgUrl = doc.getBkFile().replace("xxxx", pageNo);
					break;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bgUrl;
	}

	@SuppressWarnings("unchecked")
	public void addPageInfo(Object obj)
	{
		Map<String, ?> pageMap = (Map<String, Object>) obj;
		String pageId = String.valueOf(pageMap.get("PageID"));
		String bkUrl = "";
		if (null != pageMap.get("BKFile"))
			bkUrl = String.valueOf(pageMap.get("BKFile"));

		// String.valueOf makes a missing PageID the text "null", which passes this check. Ids
		// shorter than eight characters then throw StringIndexOutOfBoundsException below, and
		// nothing catches it.
		if ((pageId != null) && !pageId.trim().equals(""))
		{
			String docId = pageId.substring(0, 4);
			String pageNo = pageId.substring(4, 8);
			for (DocEntry doc : instance)
			{
				if ((doc == null) || (doc.getDocId() == null)
						|| (!doc.getDocId().equals(docId)))
					continue;
				PagesList pages = doc.getPages();
				boolean find = false;
				for (PageInfo page : pages)
				{
					if (pageId.equals(page.getPageId()))
					{
						find = true;
						break;
					}
				}
				// An existing page stops the whole method; pageCount is not changed when a page is
				// added.
				if (!find)
				{
					PageInfo newPage = new PageInfo();
					newPage.setPageId(pageId);
					newPage.setBkUrl(bkUrl);
					pages.add(newPage);
				} else
				{
					return;
				}
			}
		}
	}

	/**
	 * 添加空白页
	 * 
	 * @param sum
	 *            总页数
	 */
	public void appendBlankPage(int sum)
	{
		for (DocEntry doc : instance)
		{
			if ((doc == null) || (doc.getDocId() == null)
					|| (!doc.getDocId().equals("0001")))
				continue;
			PagesList pages = doc.getPages();
			// Applies only to document "0001". The page count becomes sum, and the new page's id
			// is just the padded number, with no document prefix.
			doc.setPageCount(sum);
			PageInfo blank = new PageInfo();
			blank.setPageId(ToolsUtils.padTo4Digits(sum));
			blank.setBkUrl("");
			pages.add(blank);
		}
	}

	/**
	 * Returns false for any page that has shapes; otherwise returns whether its id is a key of
	 * pageFlagMap.
	 */
	public Boolean isPageFlagged(String pageId)
	{
		boolean flag = false;
		flag = hasShape(pageId);
		if (flag)
			return false;
		flag = pageFlagMap.containsKey(pageId);
		return flag;
	}

	public Boolean hasShape(String pageId)
	{
		if (pageId == null || pageId.isEmpty())
			return false;
		PageShapeList tmp = findDocShapes(pageId);
		if (null != tmp)
		{
			synchronized (lock)
			{
				for (PageShapeEvent shape : tmp)
				{
					if (shape == null)
						continue;
					if (shape.getPageId().equals(pageId))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 清空所有文档的图形
	 */
	public void clearShapes()
	{
		for (DocEntry doc : instance)
		{
			doc.setShapes(new PageShapeList());
		}
	}

	public void removeShapes(String pageId)
	{
		if (pageId == null || pageId.isEmpty())
			return;
		if (pageFlagMap.containsKey(pageId))
			pageFlagMap.remove(pageId);
		PageShapeList tmp = findDocShapes(pageId);
		if (null != tmp)
		{
			synchronized (lock)
			{
				// An explicit iterator lets every matching shape be deleted in one pass without
				// ConcurrentModificationException.
				for (Iterator<PageShapeEvent> itr = tmp.iterator(); itr
						.hasNext();)
				{
					PageShapeEvent shape = (PageShapeEvent) itr.next();
					if (shape == null)
						continue;
					if (shape.getPageId().equals(pageId))
					{
						itr.remove();
					}
				}
			}
		}
	}

	
	public DocEntry getDocById(String id)
	{
		// commons-lang isEmpty treats null and "" alike and returns null for both; otherwise the
		// first entry with an equal id is returned.
		if (org.apache.commons.lang.StringUtils.isEmpty(id))
			return null;
		for (DocEntry doc : instance)
		{
			if (doc == null)
				continue;
			if (id.equals(doc.getDocId()))
				return doc;
		}
		return null;
	}

	/**
	 * 清除文档
	 */
	public void clearDocs()
	{
		// Clears documents only; pageFlagMap is left as is and needs clearPageFlags.
		if (instance != null)
			instance.clear();
	}
	
	//清除页面标记
	public void clearPageFlags()
	{
		if (pageFlagMap != null)
			pageFlagMap.clear();
	}
}
