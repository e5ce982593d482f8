/*
 * Entity whose five fields match the NOTICE columns that NoticeDao reads and writes: id, value,
 * state, createTime and updateTime. All are nullable, and id stays null until an insert sets it.
 */
package model;

/**
 * Entity mapped to table NOTICE.
 */
public class Notice {

	private Long id;
	private String value;
	private Integer state;
	private Long createTime;
	private Long updateTime;

	public Notice() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}
