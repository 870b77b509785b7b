/*
 * Plain data holder with public fields for an id, a bcGameServerId and a name, and no behaviour.
 */
package com.zalvidor.shentu.model;

public class BCServer {
	public int id;
	public int bcGameServerId;
	public String name;
	
	public BCServer() {
		
	}
}
