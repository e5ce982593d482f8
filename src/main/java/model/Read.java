/*
 * Holds the three READ columns used by ReadDao: id, severId and createTime. All are nullable, and
 * ReadDao sets id after an insert.
 */
package model;

/**
 * Entity mapped to table READ.
 */
public class Read {

	private Long id;
	private String severId;
	private Long createTime;

	public Read() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSeverId() {
		return severId;
	}

	public void setSeverId(String severId) {
		this.severId = severId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
