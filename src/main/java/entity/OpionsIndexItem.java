package entity;

/**
 * One cell of the index grid: a statistic's name, its English key and its value.
 */
public class OpionsIndexItem {
	private String indexName;
	private String indexEnName;
	private String indexValue;

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setIndexEnName(String indexEnName) {
		this.indexEnName = indexEnName;
	}

	public String getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(String indexValue) {
		this.indexValue = indexValue;
	}
}
