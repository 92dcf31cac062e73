package app.card;

/** One search or browsing history entry: what was searched or visited, when, and the url. */
public class SearchHistoryItem {
	private String content;
	private long date;
	private String url;

	public SearchHistoryItem() {
	}

	public SearchHistoryItem(String content, long date, String url) {
		this.content = content;
		this.date = date;
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
