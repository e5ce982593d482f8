/*
 * Entity for the USER columns that UserDao reads and writes, in the order id, ucid, name, st,
 * state. The string fields stay null when a column is NULL, and state is an Integer for the same
 * reason.
 */
package model;

/**
 * Entity mapped to table USER.
 */
public class User {

	private Long id;
	private String ucid;
	private String name;
	private String st;
	private Integer state;

	public User() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
