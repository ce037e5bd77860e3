package cn.ixleria.adapter;

/** Told which order of a list the user opened, or chose to pay. */
public interface PlayerHandler {
	void onOrderClick(int position);

	void onPayClick(int position);
}
