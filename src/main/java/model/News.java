/*
 * Data object whose fifteen fields are nullable references filled through setters. It holds text
 * fields, a state and two Long timestamps, and nothing is validated or computed here.
 */
package model;

import java.io.Serializable;

/**
 * Entity mapped to table NEWS.
 */
public class News implements Serializable {

	/**
	 * The fixed UID keeps Java serialization accepting objects written before fields changed;
	 * fields missing from the stream read as null.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * severId and cateId are strings, so ids compare as text; for example "07" and "7" differ.
	 */
	private String severId;
	private String title;
	private String summary;
	private String source;
	private String url;
	private String userName;
	private String author;
	/**
	 * dateTime is kept as text, while createTime and updateTime are Long numbers.
	 */
	private String dateTime;
	private String sentiment;
	private String cateId;
	private String cateName;
	/**
	 * state is boxed, so it stays null until set and must be null-checked before unboxing.
	 */
	private Integer state;
	private Long createTime;
	private Long updateTime;

	public News() {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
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
