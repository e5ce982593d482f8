/*
 * Data object whose fields are all nullable references, set one by one through setters; no value
 * is checked or derived here.
 */
package model;

import java.io.Serializable;

/**
 * Entity mapped to table FAVORITE.
 */
public class Favorite implements Serializable {

	/**
	 * The UID stays fixed at 1, so Java serialization keeps accepting stored objects after fields
	 * are added; an added field then reads as null.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String serverId;
	private String title;
	private String source;
	private String url;
	private String author;
	/**
	 * dateTime is text, unlike createTime and updateTime, which are Long numbers.
	 */
	private String dateTime;
	private String sentiment;
	private String value;
	/**
	 * state is an Integer, so it is null until set and must be checked before unboxing.
	 */
	private Integer state;
	private Long createTime;
	private Long updateTime;
	/**
	 * For serialization, field order does not matter, only names and types, so summary's place
	 * after updateTime has no effect.
	 */
	private String summary;

	public Favorite() {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getSentiment() {
		return sentiment;
	}

	public void setSentiment(String sentiment) {
		this.sentiment = sentiment;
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
