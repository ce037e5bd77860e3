/*
 * Holds one document's metadata, its PagesList and the PageShapeList of its shapes. DocsList
 * builds these entries from server maps and finds them by docId, which is the first four
 * characters of a pageId.
 */
package com.renlania.whiteboard;

/**
 * 文件信息实体，典型属性为DocId（当前文档id）、PagesList（文档内所有Page）
 */
public class DocEntry {

    private int pageCount = 0;//总页数
    private String docName = "";//文档名
    /**
     * Holds an "xxxx" placeholder that DocsList replaces with a four-digit page number to form a
     * page's image address.
     */
    private String urlTemplate = "";//背景模板
    private int docType = 1;
    private String docId = "0000";//文件id 0001表示空白页。
	/**
	 * Stays null until setPages is called, so getPages on an unloaded entry returns null.
	 */
	private PagesList pages = null;
	private String bkFile = "";//背景图片
	private PageShapeList shapes = new PageShapeList();
	public int getPageCount()
	{
		return pageCount;
	}
	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}
	public void setDocName(String docName)
	{
		this.docName = docName;
	}
	public String getUrlTemplate()
	{
		return urlTemplate;
	}
	public void setUrlTemplate(String urlTemplate)
	{
		this.urlTemplate = urlTemplate;
	}
	public void setDocType(int docType)
	{
		this.docType = docType;
	}
	public String getDocId()
	{
		return docId;
	}
	public void setDocId(String docId)
	{
		this.docId = docId;
	}
	public PagesList getPages()
	{
		return pages;
	}
	public void setPages(PagesList pages)
	{
		this.pages = pages;
	}
	public PageShapeList getShapes()
	{
		return shapes;
	}
	public void setShapes(PageShapeList shapes)
	{
		this.shapes = shapes;
	}
	public String getBkFile()
	{
		return bkFile;
	}
	public void setBkFile(String bkFile)
	{
		this.bkFile = bkFile;
	}
    
}
