package net.ixleria.lib.net;

/**
 * The callback type of the older request screens (their callbacks are held as RequestCallback);
 * they call no member of it.
 */
public interface RequestCallback {
}
