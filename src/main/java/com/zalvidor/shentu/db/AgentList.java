/*
 * Sorts parsed agent entries into seven time groups relative to the current moment. parseXml reads
 * each item element from an XML file, builds an Agent from its attributes and hands it to
 * classifyAgent, which compares the start time with now, with local midnight and with the end of
 * today to pick a group. parseXml then sorts groups 0 to 5. A single shared instance holds the
 * groups, and the lookups read whichever group curGroupIndex or the caller names. The private
 * insert helpers keep two other lists ordered latest start first and merge entries that share an
 * ID.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.model.Agent;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AgentList {
	/**
	 * Kept in descending start-time order by insertToCommList. Comparing the strings matches time
	 * order as long as every start time uses the zero-padded "yyyy-MM-dd HH:mm:ss" pattern.
	 */
	private ArrayList<Agent> mArrayList = null;
	/**
	 * Holds agents whose start lies in the future, also latest first, and is filled only through
	 * insertToOverTimeList.
	 */
	private ArrayList<Agent> mOverTimeList = null;
	
	private ArrayList<ArrayList<Agent>> agentGroupList; //第一组开放半小时以内的
														//第二组一小时以内将开放的
														//第三组开放半小时到3小时的
														//第四组一小时以后、今天之内将开放的
														//第五组今天开放、超过3小时的
														//第六组今天以后开放的
														//第七组今天以前开放的
	public int curGroupIndex = 0;
	
	private static AgentList single = null;
	/**
	 * Set only after a parse reaches the document end, so a failed parse leaves it false and the
	 * next parseXml call reads the file again.
	 */
	private boolean isParsed = false;
	private final int oneHourMillis = 3600 * 1000;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so all callers
	 * share its groups.
	 */
	public static AgentList getInstance() {
		if (single == null)
			single = new AgentList();
		
		return single;
	}
	
	/**
	 * Returns the group list itself, so a caller's changes show in later lookups; an index of 7 or
	 * more gives null.
	 */
	public ArrayList<Agent> getArrayList(int groupIndex) {
		if (groupIndex < agentGroupList.size())
			return agentGroupList.get(groupIndex);
		else
			return null;
	}
	
	public ArrayList<Agent> getArrayList() {
		return mArrayList;
	}
	
	/**
	 * Searches only the group chosen by curGroupIndex, so an agent filed in another group is not
	 * found here; getAgentObjByAgentID searches every group.
	 */
	public Agent getAgentByGameID(String gameID) {
		return getAgentByGameID(gameID, curGroupIndex);
	}
	
	/**
	 * Scans linearly, comparing IDs, and the first match wins; an index past the last group gives
	 * null.
	 */
	private Agent getAgentByGameID(String gameID, int groupIndex) {
		if (groupIndex >= agentGroupList.size())
			return null;
		
		ArrayList<Agent> arrayList = agentGroupList.get(groupIndex);
		if (arrayList != null) {
			int len = arrayList.size();
			int i = 0;
			for (i = 0; i < len; i++) {
				Agent obj = arrayList.get(i);
				if (obj.getID().equals(gameID))
					return obj;
			}
		}
		
		return null;
	}
	
	/**
	 * Tries groups 0 to 6 in order and returns the first match, or null when no group holds the
	 * ID.
	 */
	public Agent getAgentObjByAgentID(String gameID) {
		int i = 0;
		Agent agent = null;
		
		for (i = 0; i < agentGroupList.size(); i++) {
			agent = getAgentByGameID(gameID, i);
			if (agent != null)
				return agent;
		}
		
		return agent;
	}
	
	/**
	 * True only when the start time parses and lies strictly after the current instant; an
	 * unparsable time logs the stack trace and counts as false.
	 */
	private boolean checkDate(Agent agent) {
		String startTime = agent.getStartTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		
		try {
			Date date = sdf.parse(startTime);
			if (date != null) {
				long dateMillis = date.getTime();
				long curMillis = System.currentTimeMillis();
				
				if (dateMillis > curMillis)
					return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * An existing entry with the same ID is removed, and the new agent takes the later of the two
	 * start times, so a duplicate can only move the start later.
	 */
	private void insertToCommList(Agent agent) {
		int i = 0;
		int len = mArrayList.size();
		int removeIndex = -1;
		
		//去除重复
		for (i = 0; i < len; i++) {
			Agent temp = mArrayList.get(i);
			
			if (temp.getID().equals(agent.getID())) {
				removeIndex = i;
				
				String startTime = temp.getStartTime();
				String agentTime = agent.getStartTime();
				if (startTime.compareTo(agentTime) > 0) { //如果之前的时间比较大，取之前的时间
					agent.setStartTime(temp.getStartTime());
					agent.setStartDate(temp.getStartDate());
					agent.setStartHour(temp.getStartHour());
				}
				
				break;
			}
		}
		
		if (removeIndex >= 0)
			mArrayList.remove(removeIndex);
		
		//插入到特定位置
		len = mArrayList.size();
		// Defaults to the end, which is used when every remaining entry starts at or after the
		// agent's time.
		int insertNum = len;
		for (i = 0; i < len; i++) {
			Agent temp = mArrayList.get(i);
			
			String tempTime = temp.getStartTime();
			String agentTime = agent.getStartTime();
			// Inserts before the first entry that starts earlier, which keeps the list descending,
			// and equal times go after the existing ones. Example: with starts at 12:00 and 10:00,
			// an 11:00 agent stops at index 1.
			if (tempTime.compareTo(agentTime) < 0) {
				insertNum = i;
				break;
			}
		}
		
		// The hot flag is set before insertion and is only ever set to true here, never cleared.
		checkHot(agent);
		
		mArrayList.add(insertNum, agent);
	}
	
	/**
	 * Runs the same remove-then-insert steps as insertToCommList on the future list, without the
	 * hot check.
	 */
	private void insertToOverTimeList(Agent agent) {
		int i = 0;
		int len = mOverTimeList.size();
		int removeIndex = -1;
		
		//去除重复
		for (i = 0; i < len; i++) {
			Agent temp = mOverTimeList.get(i);
			
			if (temp.getID().equals(agent.getID())) {
				removeIndex = i;
				
				String startTime = temp.getStartTime();
				String agentTime = agent.getStartTime();
				if (startTime.compareTo(agentTime) > 0) { //如果之前的时间比较大，取之前的时间
					agent.setStartTime(temp.getStartTime());
					agent.setStartDate(temp.getStartDate());
					agent.setStartHour(temp.getStartHour());
				}
				
				break;
			}
		}
		
		if (removeIndex >= 0)
			mOverTimeList.remove(removeIndex);
		
		//插入到特定位置
		len = mOverTimeList.size();
		int insertNum = len;
		for (i = 0; i < len; i++) {
			Agent temp = mOverTimeList.get(i);
			
			String tempTime = temp.getStartTime();
			String agentTime = agent.getStartTime();
			if (tempTime.compareTo(agentTime) < 0) {
				insertNum = i;
				break;
			}
		}
		
		mOverTimeList.add(insertNum, agent);
	}
	
	/**
	 * A future agent whose ID is already in the main list is skipped entirely. Otherwise future
	 * agents go to the future list and all others to the main list.
	 */
	private void insertToList(Agent agent) {
		//先将没有开放的列表单独保存一份
		boolean isAfterToday = checkDate(agent);
		boolean isFind = false;
		
		int j = 0;
		for (j = 0; j < mArrayList.size(); j++) {
			Agent agentTemp = mArrayList.get(j);
			if (agentTemp.getID().equals(agent.getID()) && isAfterToday) {
				isFind = true;
				break;
			}
		}
		
		if (!isFind) {
			if (isAfterToday) {
				insertToOverTimeList(agent);
			} else
				insertToCommList(agent);
		}
	}
	
	/**
	 * Marks the agent hot when the start lies between now minus two days and now plus 4.8 hours,
	 * both ends included.
	 */
	private void checkHot(Agent agent) {
		String startTime = agent.getStartTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		
		try {
			Date date = sdf.parse(startTime);
			if (date != null) {
				long dateMillis = date.getTime();
				long curMillis = System.currentTimeMillis();
				
				// 2 * 24 * 3600 * 1000 = 172,800,000 ms, which stays within int range before it is
				// widened to long.
				long hotAfterStartMillis = 2 * 24 * 3600 * 1000;
				// 1 * 2 * 8640 * 1000 = 17,280,000 ms, which is 4.8 hours.
				long hotBeforeStartMillis = 1 * 2 * 8640 * 1000;
				
				if (dateMillis + hotAfterStartMillis >= curMillis) {
					if (dateMillis - hotBeforeStartMillis <= curMillis) {
						agent.setIsHot(true);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Built from the application's writable path on each call.
	 */
	public String getPath() {
		return MainApplication.getInstance().getWritablePath() 
				+ "/temp/AgentList.xml";
	}
	
	/**
	 * The branches use strict comparisons, so a start exactly equal to now matches none and the
	 * agent joins no group. A start time that fails to parse is only logged.
	 */
	public void classifyAgent(Agent agent) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		
		try {
			Date date = sdf.parse(agent.getStartTime());
			
			if (date != null) {
				long dateMillis = date.getTime();
				long curMillis = System.currentTimeMillis();
				long dayMillis = 1000 * 24 * 3600;
				long oneHourMillis = 1000 * 3600;
				long halfHourMillis = 1000 * 1800;
				// The raw offset excludes daylight saving, so midnight is worked out from the
				// standard offset alone.
				long rawOffset = TimeZone.getDefault().getRawOffset();
				//本地时间今天零点
				long zeroMillis = ((curMillis + rawOffset) / (dayMillis) ) * dayMillis - rawOffset;
				// This is the last millisecond of the local day, 86,399,999 ms after midnight.
				long endOfTodayMillis = (dayMillis) + zeroMillis - 1;
				long threeHoursMillis = 3 * oneHourMillis;
				
				// Earlier branches win where ranges meet. At 23:30, a start at 00:15 tomorrow lies
				// beyond today's end, yet it lands in group 1 rather than group 5.
				if (dateMillis < curMillis && dateMillis > curMillis - halfHourMillis) { //半小时以内
					agent.setIsHot(true);
					agentGroupList.get(0).add(agent);
				} else if (dateMillis > curMillis && dateMillis < curMillis + oneHourMillis) { //1小时以内的
					agent.setIsHot(true);
					agentGroupList.get(1).add(agent);
				} else if (dateMillis < curMillis - halfHourMillis && dateMillis > curMillis - threeHoursMillis) { //3小时以内
					agent.setIsHot(true);
					agentGroupList.get(2).add(agent);
				} else if (dateMillis > curMillis + oneHourMillis && dateMillis < endOfTodayMillis) { //之后几小时的
					agent.setIsHot(true);
					agentGroupList.get(3).add(agent);
				} else if (dateMillis > zeroMillis && dateMillis < curMillis - threeHoursMillis) {
					agent.setIsHot(true);
					agentGroupList.get(4).add(agent);
				} else if (dateMillis > endOfTodayMillis) { //之后时间的
					// Agents starting on later days are not marked hot.
					agentGroupList.get(5).add(agent);
				} else if (dateMillis < zeroMillis) {	//之前几天的
					agent.getName().equals("龙之神途008");
					
					// Agents from earlier days are not marked hot either.
					agentGroupList.get(6).add(agent);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exactly seven groups are created here; the get(0) to get(6) calls in classifyAgent and the
	 * sorting in parseXml depend on that count.
	 */
	private AgentList() {
		mArrayList = new ArrayList<Agent>();
		mOverTimeList = new ArrayList<Agent>();
		agentGroupList = new ArrayList<ArrayList<Agent>>();
		
		int groupNum = 7;
		int i = 0;
		
		for (i = 0; i < groupNum; i++)
			agentGroupList.add(new ArrayList<Agent>());
	}
	
	/**
	 * Logs the ID, name, start time and brief of each entry, in list order.
	 */
	private void printList(String listName, ArrayList<Agent> arrList) {
		Tools.log("**** " + listName + "******");
		
		for (int i = 0; i < arrList.size(); i++) {
			Tools.log("id = " + arrList.get(i).getID()
					+ " name = " + arrList.get(i).getName()
					+ " startTime = " + arrList.get(i).getStartTime()
					+ " byname = " + arrList.get(i).getBrief());
		}
	}
	
	/**
	 * Orders by start-time string, earliest first; a null element compares equal to anything.
	 */
	private void sortListAsce(ArrayList<Agent> arrList) {
		Collections.sort(arrList, new Comparator<Agent>(){   
		      public int compare(Agent arg0, Agent arg1) { 
		        if (arg0 != null && arg1 != null) {
		        	String startTime1 = arg0.getStartTime();
		        	String startTime2 = arg1.getStartTime();
		        	return startTime1.compareTo(startTime2);
		        } else 
		        	return 0; 
		      } 
		});   
	}
	
	/**
	 * Uses the same comparison reversed, so the latest start comes first.
	 */
	private void sortListDesc(ArrayList<Agent> arrList) {
		Collections.sort(arrList, new Comparator<Agent>(){   
		      public int compare(Agent arg0, Agent arg1) { 
		        if (arg0 != null && arg1 != null) {
		        	String startTime1 = arg0.getStartTime();
		        	String startTime2 = arg1.getStartTime();
		        	return startTime2.compareTo(startTime1);
		        } else 
		        	return 0; 
		      } 
		});   
	}
	
	public boolean parseXml(File xmlFile) {
		// bRet is never reassigned, so callers receive true whether parsing succeeded or not.
		boolean bRet = true;
		
		//已解析过则不重复解析
		if (isParsed)
			return true;
		
		try {
			FileInputStream fis = null;
			
			fis = new FileInputStream(xmlFile);
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(fis, "UTF-8");
			int eventType = parser.getEventType();
			Agent agent = null;
			// The main list and every group are emptied before reading, so a retried parse does
			// not duplicate agents from a failed attempt.
			mArrayList.clear();
			for (ArrayList<Agent> group : agentGroupList)
				group.clear();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only start tags named item produce agents; all other events are stepped over.
				if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
					agent = new Agent();
					
					agent.setID(parser.getAttributeValue(null, "GroupID"));
					agent.setName(parser.getAttributeValue(null, "GroupName"));
					
					agent.setStartTime(parser.getAttributeValue(null, "StartTime"));
					agent.setGroupDir(parser.getAttributeValue(null, "GroupDir"));
					agent.setOemUrl(parser.getAttributeValue(null, "OEMUrl"));
					agent.setDesc(parser.getAttributeValue(null, "GameDesc"));
					agent.setBrief(parser.getAttributeValue(null, "Byname"));
					
					String temp = parser.getAttributeValue(null, "AbleNew");
					if (temp.equals("1"))
						agent.setIsNew(true);
					
					temp = parser.getAttributeValue(null, "IsTest");

					// Putting the constant first makes a missing IsTest attribute read as false.
					agent.setIsTest("1".equals(temp));
					
					// Each agent is filed as soon as its element is read, against the clock at
					// that moment.
					classifyAgent(agent);
				}
				
				eventType = parser.next();
			}
			
			isParsed = true;
			
		} catch (IOException e) {
			Tools.printExceptionInfo(e);
			Tools.log("agent list io exception");
		} catch (XmlPullParserException e) {
			Tools.log("agent list xml pull parser exception");
			Tools.printExceptionInfo(e);
		} catch (Exception e) {
			// Any other exception ends the loop; agents filed up to that point stay in their
			// groups.
			Tools.printExceptionInfo(e);
			Tools.log("agent list exception");
		}
		
		
		//对不同分类的数据排序
		sortListDesc(agentGroupList.get(0));
		// Sorting runs even after a failed parse. Past groups 0, 2 and 4 put the latest start
		// first, upcoming groups 1, 3 and 5 the soonest first, and group 6 keeps document order.
		sortListAsce(agentGroupList.get(1));
		sortListDesc(agentGroupList.get(2));
		sortListAsce(agentGroupList.get(3));
		sortListDesc(agentGroupList.get(4));
		sortListAsce(agentGroupList.get(5));
		
		return bRet;
	}
}
