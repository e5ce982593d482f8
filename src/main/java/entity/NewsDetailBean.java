/*
 * One read-only record nested under data. Every attribute, the time included, is a string left
 * unparsed, so callers format or convert it themselves.
 */
package entity;

/**
 * Gson form of the content answer: one opinion's full text and its attributes.
 */
public class NewsDetailBean {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private String title;
		private String sentiment;
		private String source;
		private String author;
		private String time;
		private String body;
		private String url;

		public String getTitle() {
			return title;
		}

		public String getSentiment() {
			return sentiment;
		}

		public String getSource() {
			return source;
		}

		public String getAuthor() {
			return author;
		}

		public String getTime() {
			return time;
		}

		public String getBody() {
			return body;
		}

		public String getUrl() {
			return url;
		}
	}
}
