/*
 * Serializable holder for one square feed entry. It holds the post's text, IDs, time, location and
 * counts as strings. It also holds the photo list, the publishing user, the list of people who
 * praised it, labels and a highlight object. Accessors only store and return references, with no
 * copying, parsing or null handling. For serialization to succeed, every non-null nested object
 * and list element must itself be serializable.
 */
package com.mimevio.bean.square;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.dynamic.PublishUser;
import com.mimevio.dese.bean.HighLightBean;

import java.io.Serializable;
import java.util.List;

/**
 * 广场数据实体类
 * 
 */
public class SquareBean implements Serializable {

	/**
	 * Keep this fixed ID across field changes so previously serialized entries still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String circleId;

	private String content;

	/**
	 * The creation time is an unparsed String. Any date arithmetic or sorting needs parsing by the
	 * caller, and null means it was never set.
	 */
	private String createTime;

	private String dynamicId;

	private String location;

	/**
	 * praiseCount, syncCircleCount and commentCount are Strings. Numeric use needs parsing that
	 * can fail on null or non-numeric text, for example Integer.parseInt(null) throws
	 * NumberFormatException.
	 */
	private String praiseCount;

	/**
	 * List fields are null until set and are returned as the same instance that was stored, so
	 * callers share and can change it.
	 */
	private List<DynamicPhotos> dynamicPhotos;

	private PublishUser publishUser;

	private List<DynamicPriseBean> prisePersons;

	private String syncCircleCount;

	private String commentCount;

	private List<DynamicLableBean> lables;// 推荐位

	/**
	 * Held as a separate HighLightBean reference, apart from content. Setting one does not touch
	 * the other.
	 */
	private HighLightBean highlight;// 高亮字段

	public HighLightBean getHighlight() {
		return highlight;
	}

	public void setHighlight(HighLightBean highlight) {
		this.highlight = highlight;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<DynamicLableBean> getLables() {
		return lables;
	}

	public void setLables(List<DynamicLableBean> lables) {
		this.lables = lables;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public PublishUser getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(PublishUser publishUser) {
		this.publishUser = publishUser;
	}

	public List<DynamicPhotos> getDynamicPhotos() {
		return dynamicPhotos;
	}

	public void setDynamicPhotos(List<DynamicPhotos> dynamicPhotos) {
		this.dynamicPhotos = dynamicPhotos;
	}

	public List<DynamicPriseBean> getPrisePersons() {
		return prisePersons;
	}

	public void setPrisePersons(List<DynamicPriseBean> prisePersons) {
		this.prisePersons = prisePersons;
	}

	public String getSyncCircleCount() {
		return syncCircleCount;
	}

	public void setSyncCircleCount(String syncCircleCount) {
		this.syncCircleCount = syncCircleCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

}
