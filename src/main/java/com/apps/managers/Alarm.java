/*
 * Gson model of one alarm: six fields bound to the JSON keys end, level, start, type, x and y,
 * each marked @Expose so a Gson built to require that annotation still reads and writes them.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alarm {

	@Expose
	@SerializedName("end")
	private long end;
	@Expose
	@SerializedName("level")
	private int level;
	@Expose
	@SerializedName("start")
	private long start;
	@Expose
	@SerializedName("type")
	private String type;
	@Expose
	@SerializedName("x")
	private float x;
	@Expose
	@SerializedName("y")
	private float y;

	/**
	 * Returns the stored value times 1000, so a stored 1800 comes back as 1800000; setEnd and
	 * setStart store their input unscaled, so passing a getter's result back into a setter
	 * multiplies it again.
	 */
	public long getEnd() {
		return end * 1000;
	}

	public int getLevel() {
		return level;
	}

	public long getStart() {
		return start * 1000;
	}

	public String getType() {
		return type;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
