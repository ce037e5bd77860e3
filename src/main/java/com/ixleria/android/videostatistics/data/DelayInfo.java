/*
 * Message body with the user's IP, the pinged host's IP and the ping response text, each a string
 * that defaults to empty.
 */
package com.ixleria.android.videostatistics.data;

public class DelayInfo extends AbstractVideo {
	private String u_ip = "";
	private String ping_host_ip = "";
	private String ping_response="";
	
	public String getU_ip() {
		return u_ip;
	}
	public void setU_ip(String u_ip) {
		this.u_ip = u_ip;
	}
	public String getPing_host_ip() {
		return ping_host_ip;
	}
	public void setPing_host_ip(String ping_host_ip) {
		this.ping_host_ip = ping_host_ip;
	}
	public String getPing_response() {
		return ping_response;
	}
	public void setPing_response(String ping_response) {
		this.ping_response = ping_response;
	}
	
}
