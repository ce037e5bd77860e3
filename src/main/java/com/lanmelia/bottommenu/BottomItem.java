/*
 * Holds one bottom-menu button's type code, selected and enabled flags, and resource ids for its
 * normal, selected and disabled name and icon. setNameRes and setIconRes also overwrite the
 * selected variants, so a different selected look only sticks if it is set after them. Items that
 * never get a disabled icon keep 0 for it.
 */
package com.lanmelia.bottommenu;

public class BottomItem {

	private boolean selected = false;
	private int nameRes;
	private int iconRes;
	private int selectedNameRes;
	private int selectedIconRes;
	private int type;
	private int disabledIconRes;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setNameRes(int nameRes) {
		this.nameRes = nameRes;
		// Makes the selected name default to the normal one when no distinct selected name is
		// given.
		selectedNameRes = nameRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
		selectedIconRes = iconRes;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSelectedNameRes() {
		return selectedNameRes;
	}

	public void setSelectedNameRes(int selectedNameRes) {
		this.selectedNameRes = selectedNameRes;
	}

	public int getSelectedIconRes() {
		return selectedIconRes;
	}

	public void setSelectedIconRes(int selectedIconRes) {
		this.selectedIconRes = selectedIconRes;
	}
	
	
	/**
	 * Buttons start enabled; bindView only uses the disabled icon once this is false.
	 */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDisabledIconRes(int disEnableRes) {
		disabledIconRes = disEnableRes;
	}
	
	public int getDisabledIconRes(){
		return disabledIconRes;
	}

}
