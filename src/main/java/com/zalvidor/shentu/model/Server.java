/*
 * Describes one game server as a leaf node of a group/server list built on BaseNode. Most fields
 * are private with matching setters and getters, while versionId and OperatorId are public and
 * have no accessors. Because the class is Serializable, every field except the transient
 * isNearPlay survives Java serialization.
 */
package com.zalvidor.shentu.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class Server extends BaseNode implements Serializable {
	private int ipID;
	private int areaID;
	private int groupID;
	private String resType;
	private String name;
	private String clientNo;
	private boolean isNew;
	private boolean isRecommend;
	private int status;
	private String userResourceId;
	/**
	 * The jump fields hold a second target (server id, name and area id); they are set only
	 * through their setters, and both constructors leave them at 0 or null.
	 */
	private int jumpIpID;
	private String jumpName;
	private int jumpAreaID;
	public int versionId;
	public int OperatorId;
	/**
	 * Set by the camp for servers the user has played; not part of the server data.
	 */
	public transient boolean isNearPlay;
	
	/**
	 * Leaves every field at its default so that values can be filled in through the setters
	 * afterwards.
	 */
	public Server() {
		
	}
	
	/**
	 * Fills the nine listed fields. userResourceId, the jump fields, versionId, OperatorId and
	 * isNearPlay keep their defaults of null, 0 or false. Note that the argument order puts name
	 * before resType.
	 */
	public Server(int ipId, int areaId, int groupId, String name, 
					String resType, String clientNo, boolean isNew, boolean isRecommand, int status) {
		this.ipID = ipId;
		this.areaID = areaId;
		this.name = name;
		this.groupID = groupId;
		this.resType = resType;
		this.clientNo = clientNo;
		this.isNew = isNew;
		this.isRecommend = isRecommand;
		this.status = status;
	}
	
	/**设置服务器id*/
	public void setIpId(int id) {
		this.ipID = id;
	}
	/**获取服务器id*/
	public int getIpId() {
		return ipID;
	}
	
	/**设置服务器相对应的平台id*/
	public void setAreaId(int id) {
		this.areaID = id;
	}
	/**获取服务器相对应的平台id*/
	public int getAreaId() {
		return areaID;
	}
	
	/**设置服务器相对应的列表id*/
	public void setGroupId(int id) {
		this.groupID = id;
	}
	/**获取服务器相对应的列表id*/
	public int getGroupId() {
		return groupID;
	}
	
	/**设置资源类型*/
	public void setResType(String resType) {
		this.resType = resType;
	}
	/**获取资源类型*/
	public String getResType() {
		return resType;
	}
	
	/**设置服务器名字*/
	public void setName(String name) {
		this.name = name;
	}
	/**获取服务器名字*/
	public String getName() {
		return name;
	}
	
	/**设置客户端编号*/
	public void setClientNo(String clientNo) {
		this.clientNo = clientNo;
	}
	/**获取客户端编号*/
	public String getClientNo() {
		return clientNo;
	}
	
	/**设置服务器是否是新服*/
	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}
	/**获取服务器是否是新服 false：老服  true: 新服*/
	public boolean getIsNew() {
		return isNew;
	}
	
	/**设置服务器是否是推荐服务器*/
	public void setIsRecommand(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	/**获取服务器是否是推荐服务器 true：推荐 false：不是推荐*/
	public boolean getIsRecommand() {
		return isRecommend;
	}
	
	/**设置服务器的状态 -1：维护状态*/
	public void setStatus(int status) {
		this.status = status;
	}
	/**获取服务器的状态 -1：维护状态*/
	public int getStatus() {
		return this.status;
	}

	/**设置用户资源id*/
	public void setUserResourceId(String userResourceId) {
		this.userResourceId = userResourceId;
	}
	/**获取用户资源id*/
	public String getUserResourceId() {
		return userResourceId;
	}

	public void setJumpIpID(int jumpIpID) {
		this.jumpIpID = jumpIpID;
	}
	public int getJumpIpID() {
	    return this.jumpIpID;
	}
	
	
	public void setJumpName(String jumpName) {
		this.jumpName = jumpName;
	}
	public String getJumpName() {
	    return this.jumpName;
	}
	
	public void setJumpAreaID(int jumpAreaID) {
		this.jumpAreaID = jumpAreaID;
	}
	public int getJumpAreaID() {
	    return this.jumpAreaID;
	}

	/**
	 * A server is a leaf of the camp's group/server tree.
	 */
	@Override
	public List<BaseNode> getChildNode() {
		// Returns null, not an empty list, so a server has no child list at all.
		return null;
	}
}
