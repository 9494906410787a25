/*
 * Read-only holder of integer fields id, hs and as and a string st; nothing shown here assigns
 * them.
 */
package com.telvatia.model;

public class LiveScore {

	private int id;
	
	private int hs;
	
	private int as;
	
	private String st;

	public LiveScore() {
	}

	public int getId() {
		return id;
	}

	public int getHs() {
		return hs;
	}

	public int getAs() {
		return as;
	}

	public String getSt() {
		return st;
	}
	
}
