/*
 * Plain Serializable data holder for one circle post: a set of private fields, each exposed only
 * through a matching getter and setter with no checks, copying or derived values. Nested data such
 * as labels, highlight, publisher, photos and likers is kept as references to other bean types.
 * Counts such as comments and synced circles are kept as Strings, so any numeric use needs parsing
 * by the caller. Every field starts as null and stays null until its setter is called; setters can
 * be called in any order.
 */
package com.mimevio.bean.circle;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.dynamic.DynamicPriseBean;
import com.mimevio.bean.dynamic.PublishUser;
import com.mimevio.dese.bean.HighLightBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的圈子帖子DynBean
 */
public class CircleDynBean implements Serializable{

    /**
     * Fixed version stamp for Java serialization. A stream is only read back into this class when
     * its stored value matches 1L, so change it only when old serialized forms should be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String fromType;//fromType

    private List<DynamicLableBean> lables;//标签

    private HighLightBean highlight;//高光值

    private String fromLocation;

    private String location;

    private String createTime;// 动态发起时间


    private String content;// 动态内容

    private String dynamicId;// 动态id

    private String circleId;// 圈子id

    /**
     * Held as text rather than a number. Nothing here checks that it parses, so an empty or
     * non-numeric value passes through unchanged.
     */
    private String syncCircleCount;// 同步圈子个数

    private String commentCount;// 评论个数

    private PublishUser publishUser; //发起者
    

    private List<DynamicPhotos> dynamicPhotos;//图片的集合
            
    private List<DynamicPriseBean> prisePersons;//赞的人

    
    public String getFromType() {
		return fromType;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned reference alter this
	 * bean's state. The same holds for the other list getters and for the lists passed to the
	 * setters.
	 */
	public List<DynamicLableBean> getLables() {
		return lables;
	}

	public void setLables(List<DynamicLableBean> lables) {
		this.lables = lables;
	}

	public HighLightBean getHighlight() {
		return highlight;
	}

	public void setHighlight(HighLightBean highlight) {
		this.highlight = highlight;
	}

	public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getCreateTime() {
		return createTime;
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
    
	
	
}
