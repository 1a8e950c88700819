// Stand-in for com.sromku.simple.fb.entities.Location (Simple Facebook 2.x): a place's name.
package com.sromku.simple.fb.entities;

public class Location {

	private String name;

	Location(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
