/*
 * Sorts purchased items into ten lists: one enabled list and one overdue list for each of five
 * kinds. The getters and setters pass the Group references through as they are, so callers share
 * the same lists. Any list is null until it is set.
 */
package cn.ixleria.type;

/**
 * 已购买类型的集合（有效或已过期的）
 */
public class BoughtList implements IxleriaType {
	/**
	 * Each kind follows the same pattern of an ...Enableds and ...Overdues pair. Adding a kind
	 * means adding both fields with their getters and setters.
	 */
	private Group<Bought> ajkfAccountsEnableds;
	private Group<Bought> ajkfAccountsOverdues;

	private Group<Bought> dongbikaAccountsEnableds;
	private Group<Bought> dongbikaAccountsOverdues;

	/**
	 * Where an item goes, enabled or overdue, is decided by whoever fills these lists. Nothing in
	 * this class moves items between them.
	 */
	private Group<Bought> periodAccountsEnableds;// 有效的音频(课节)
	private Group<Bought> periodAccountsOverdues;// 以过期的音频(课节)

	private Group<Bought> yidongAccountsEnableds;
	private Group<Bought> yidongAccountsOverdues;
	
	private Group<Bought> zhiboAccountsEnableds;//有效的直播
	private Group<Bought> zhiboAccountsOverdues;//已过期的直播
	
	public Group<Bought> getAjkfAccountsEnableds() {
		return ajkfAccountsEnableds;
	}

	public Group<Bought> getAjkfAccountsOverdues() {
		return ajkfAccountsOverdues;
	}

	public Group<Bought> getDongbikaAccountsEnableds() {
		return dongbikaAccountsEnableds;
	}

	public Group<Bought> getDongbikaAccountsOverdues() {
		return dongbikaAccountsOverdues;
	}

	public Group<Bought> getPeriodAccountsEnableds() {
		return periodAccountsEnableds;
	}

	public Group<Bought> getPeriodAccountsOverdues() {
		return periodAccountsOverdues;
	}

	public Group<Bought> getYidongAccountsEnableds() {
		return yidongAccountsEnableds;
	}

	public Group<Bought> getYidongAccountsOverdues() {
		return yidongAccountsOverdues;
	}

	public Group<Bought> getZhiboAccountsEnableds() {
		return zhiboAccountsEnableds;
	}

	public Group<Bought> getZhiboAccountsOverdues() {
		return zhiboAccountsOverdues;
	}

	/**
	 * Each setter replaces the whole group reference rather than merging into the current one.
	 * Passing null clears that list.
	 */
	public void setAjkfAccountsEnableds(Group<Bought> ajkfAccountsEnableds) {
		this.ajkfAccountsEnableds = ajkfAccountsEnableds;
	}

	public void setAjkfAccountsOverdues(Group<Bought> ajkfAccountsOverdues) {
		this.ajkfAccountsOverdues = ajkfAccountsOverdues;
	}

	public void setDongbikaAccountsEnableds(
			Group<Bought> dongbikaAccountsEnableds) {
		this.dongbikaAccountsEnableds = dongbikaAccountsEnableds;
	}

	public void setDongbikaAccountsOverdues(
			Group<Bought> dongbikaAccountsOverdues) {
		this.dongbikaAccountsOverdues = dongbikaAccountsOverdues;
	}

	public void setPeriodAccountsEnableds(Group<Bought> periodAccountsEnableds) {
		this.periodAccountsEnableds = periodAccountsEnableds;
	}

	public void setPeriodAccountsOverdues(
			Group<Bought> periodAccountsOverdues) {
		this.periodAccountsOverdues = periodAccountsOverdues;
	}

	public void setYidongAccountsEnableds(
			Group<Bought> yidongAccountsEnableds) {
		this.yidongAccountsEnableds = yidongAccountsEnableds;
	}

	public void setYidongAccountsOverdues(
			Group<Bought> yidongAccountsOverdues) {
		this.yidongAccountsOverdues = yidongAccountsOverdues;
	}

	public void setZhiboAccountsEnableds(Group<Bought> zhiboAccountsEnableds) {
		this.zhiboAccountsEnableds = zhiboAccountsEnableds;
	}

	public void setZhiboAccountsOverdues(Group<Bought> zhiboAccountsOverdues) {
		this.zhiboAccountsOverdues = zhiboAccountsOverdues;
	}
}
