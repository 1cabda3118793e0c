/*
 * Serializable summary of one space, keeping its id, name, image URL, logo photo id, creator id,
 * description and status as Strings behind plain getters and setters.
 */
package com.mimevio.bean.community;

import java.io.Serializable;

public class MyCommunityBean implements Serializable {


    /**
     * Version stamp for Java serialization; readers reject stored copies whose value differs.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String communityName;
    private String imageURL;
    /**
     * imageURL and logoPhotoId are independent fields. Setting one leaves the other unchanged, so
     * callers must keep them consistent.
     */
    private String logoPhotoId;
    private String createUserId;
    private String circelDesc;// 空间简介
    /**
     * circelStatus is free text; no set of allowed values is enforced here.
     */
    private String circelStatus;// 空间状态

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoPhotoId() {
        return logoPhotoId;
    }

    public void setLogoPhotoId(String logoPhotoId) {
        this.logoPhotoId = logoPhotoId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

	public String getCircelDesc() {
		return circelDesc;
	}

	public void setCircelDesc(String circelDesc) {
		this.circelDesc = circelDesc;
	}

	public String getCircelStatus() {
		return circelStatus;
	}

	public void setCircelStatus(String circelStatus) {
		this.circelStatus = circelStatus;
	}
    
    
}
