/*
 * Plain data object whose fields are all nullable boxed types, so a missing value is null rather
 * than 0 or false. The no-argument constructor leaves every field null. The full constructor sets
 * all nine in the order id, serverId, name, enName, createTime, updateTime, order, type, selected.
 */
package model;

/**
 * Entity mapped to table CATEGORY.
 */
public class Category {

	private Long id;
	private String serverId;
	private String name;
	private String enName;
	/**
	 * createTime and updateTime are Long numbers; this class sets no unit or time zone for them.
	 */
	private Long createTime;
	private Long updateTime;
	/**
	 * order, type and selected are Integer, not int, so callers must check for null before
	 * unboxing.
	 */
	private Integer order;
	private Integer type;
	private Integer selected;

	public Category() {
	}

	public Category(Long id, String serverId, String name, String enName, Long createTime, Long updateTime, Integer order, Integer type, Integer selected) {
		this.id = id;
		this.serverId = serverId;
		this.name = name;
		this.enName = enName;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.order = order;
		this.type = type;
		this.selected = selected;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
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

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
}
