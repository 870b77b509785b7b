/*
 * One server group that expands in a BaseExpandNode list to show its servers. It also carries an
 * app id, a location flag, a game notice and two parallel four-slot arrays of resource notices and
 * checksums. Those arrays are read and written either by index or as whole arrays.
 */
package com.zalvidor.shentu.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup extends BaseExpandNode {
	private int location;
	private int id;
	private String name;
	private String appID;
	/**
	 * Both edition arrays start with four null slots. The indexed accessors throw
	 * ArrayIndexOutOfBoundsException outside the current array's bounds, and the whole-array
	 * setters can change that length.
	 */
	private String[] editionContent = new String[4];//资源公告
	private String notice;//游戏公告
	private String[] editionMd5 = new String[4];//校验码
	private List<Server> mServers;
	
	public ServerGroup() {
		// Starts with an empty server list and collapsed, so a new group shows no children until
		// it is expanded.
		mServers = new ArrayList<Server>();
		setExpanded(false);
	}

	/**
	 * In the camp's group/server tree a group's children are its servers.
	 */
	@Override
	public List<BaseNode> getChildNode() {
		// Returns a new list on each call, so changes to the returned list do not touch mServers;
		// setServers and getServers, by contrast, share the list reference itself.
		return new ArrayList<BaseNode>(mServers);
	}

	/**获取资源公告*/
	public String[] getEditionContent() {
		return editionContent;
	}

	/**保存资源公告*/
	public void setEditionContent(String[] content) {
		this.editionContent = content;
	}

	/**获取校验码*/
	public String[] getEditionMd5() {
		return editionMd5;
	}

	/**保存校验码*/
	public void setEditionMd5(String[] md5) {
		this.editionMd5 = md5;
	}

	/**保存分区的服务器列表*/
	public void setServers(List<Server> servers) {
		this.mServers = servers;
	}
	
	/**获取所有服务器列表*/
	public List<Server> getServers() {
		return mServers;
	}
	
	/**保存分区ID*/
	public void setId(int id) {
		this.id = id;
	}
	
	/**获取分区ID*/
	public int getId() {
		return id;
	}

	/**保存分区名字*/
	public void setName(String name) {
		this.name = name;
	}
	
	/**获取分区名字*/
	public String getName() {
		return name;
	}

	public void setAppID(String appID){
		this.appID = appID;
	}
	public String getAppID(){
		return this.appID;
	}
	/**是否显示,0:位置1隐藏，1，显示*/
	public void setLocation(int location){
		this.location = location;
	}
	public int getLocation(){
		return this.location;
	}
	
	/**保存游戏公告*/
	public void setNotice(String notice) {
		this.notice = notice;
	}
	
	/**获取游戏公告*/
	public String getNotice() {
		return notice;
	}
	
	/**设置资源公告*/
	public void setEditionContent(int index, String content) {
		editionContent[index] = content;
	}
	/**获取资源公告*/
	public String getEditionContent(int index) {
		return editionContent[index];
	}
	
	public void setEditionMd5(int index, String md5) {
		editionMd5[index] = md5;
	}
	public String getEditionMd5(int index) {
		return editionMd5[index];
	}
}
