/*
 * Serves message-center events for one registered code by deleting a chat conversation and by
 * building the conversation lists that the message center shows. Each handler keeps the message
 * passed at construction and acts only on events whose getMsg equals it. A destroy event with that
 * message unregisters the handler. A query reads the current org user's summaries and sorts them.
 * It then fills each summary's display fields in setSummaryValue and turns each one into a
 * BusinessMessageDTO, split by chattype into group and single lists.
 */
package com.jh.ccp;

import android.content.Context;
import android.text.TextUtils;

import com.jh.ccp.bean.GroupInfoDTO;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.ChatContentDao;
import com.jh.ccp.dao.GroupDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.message.CCPMsgToMsgCenterHelper;
import com.jh.ccp.utils.EmojiUtil;
import com.jh.ccp.utils.StoreUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageCenterDeleteEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterChatEventHandler {
	private Context mContext = null;
	private String code = "";

	public MessageCenterChatEventHandler(String msg) {
		// A null message becomes "", so the equals checks below never throw on the handler side,
		// and an event whose getMsg is null simply never matches.
		code = msg == null ? "" : msg;
		mContext = AppSystem.getInstance().getContext();
	}
	
	public void onEvent(MessageCenterDestroyEvent event) {
		// Only the handler registered with this same message unregisters; handlers bound to other
		// messages keep receiving events.
		if (code.equals(event.getMsg())) {
			EventControler.getDefault().unregister(this);
		}
	}

	/**
	 * 删除某条聊天会话
	 */
	public boolean onEventPostPro(MessageCenterDeleteEvent event) {
		// This stays false unless both deletes run; any exception from parsing or the DAOs is
		// printed and swallowed, so the caller only sees false.
		boolean isDeleteSucess = false;
		try {
			if (code.equals(event.getMsg())) {
				try {
					MessageSummary entity = GsonUtil.parseMessage(
							event.getJson(), MessageSummary.class);
					// Both owner id and chat id are needed to find the rows; if either is empty,
					// nothing is deleted and false is returned.
					if (entity != null && !TextUtils.isEmpty(entity.getOwnerid())
							&& !TextUtils.isEmpty(entity.getChatid())) {
						// The summary row goes first, so if deleting the contents throws, the
						// summary is already gone yet false is returned.
						SummaryDao.getInstance(mContext)
								.deleteHeadChatMessageSummary(
										entity.getOwnerid(),
										entity.getChatid());
						ChatContentDao.getInstance(mContext)
								.deletChatContents(entity.getOwnerid(),
										entity.getChatid());
						isDeleteSucess = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleteSucess;
	}

	/*
	 * 获取所有单聊和群聊会话列表
	 */
	public Map<String, List<BusinessMessageDTO>> onEventSync(
			MessageCenterQueryDataEvent event) {
		// This stays null when the message does not match, the group map is null, neither chat key
		// is requested, or the user has no summaries.
		Map<String, List<BusinessMessageDTO>> resultMap = null;
		if (code.equals(event.getMsg())) {
			Map<String, BusinessGroupDTO> inputgrouMap = event.getCode_Group();
			if (null != inputgrouMap) {
				Map<String, List<BusinessMessageDTO>> tempMap = new HashMap<String, List<BusinessMessageDTO>>();
				// Only these two business codes are served; a map holding neither leaves tempMap
				// empty, and null is returned.
				if (inputgrouMap.containsKey("weiChatSingleMsg")
						|| inputgrouMap.containsKey("weiChatGroupMsg")) {
					SummaryDao smmdao = SummaryDao.getInstance(mContext);
					List<MessageSummary> summarys = smmdao
							.findMessageSummarys(OrgUserInfoDTO.getInstance()
									.getUserId());
					// With no summaries, null is returned rather than two empty lists.
					if (null == summarys || summarys.isEmpty()) {
						return resultMap;
					}
					// The output lists follow MessageSummary's natural ordering, since the
					// summaries are converted in sorted order.
					Collections.sort(summarys);
					List<BusinessMessageDTO> tempBMGroupList = new ArrayList<BusinessMessageDTO>();
					List<BusinessMessageDTO> tempBMSingleList = new ArrayList<BusinessMessageDTO>();
					for (MessageSummary summary : summarys) {
						// The summary is changed in place before being serialised, so the business
						// JSON carries the filled-in title, header, sender name and read flag.
						setSummaryValue(summary);
						BusinessMessageDTO tempBM = new BusinessMessageDTO();
						tempBM.setBusinessJson(GsonUtil.format(summary));
						tempBM.setLoginUserId(ContextDTO.getCurrentUserId());
						// The chat id gets a "wx" prefix, so chat id "123" becomes message id
						// "wx123".
						tempBM.setMessageId("wx" + summary.getChatid());
						tempBM.setMessageContent(EmojiUtil.getInstace()
								.getEmojiToMSGCenter(summary.getContent()));
						tempBM.setMessageHead(summary.getHeader());
						tempBM.setMessageName(summary.getChatTitle());
						// This method has no try/catch, so a summary without a message date throws
						// out to the caller.
						tempBM.setMessageTime(summary.getMessageDate()
								.getTime());
						tempBM.setMessageType(CCPMsgToMsgCenterHelper
								.changeChatFileTypeToMSGType(summary
										.getFiletype()));
						tempBM.setDefaultId(R.drawable.default_org_head);
						tempBM.setMessageBitmapHead(CCPMsgToMsgCenterHelper
								.GetMessageBitmapHead(mContext, summary));
						// chattype 0 为群聊
						if (summary.getChattype() == 0) {
							tempBM.setBusinessCode("weiChatGroupMsg");
							BusinessGroupDTO businessGroupDTO = inputgrouMap
									.get("weiChatGroupMsg");
							// If the caller did not ask for group messages, group summaries are
							// dropped, even when single chats were requested.
							if (null != businessGroupDTO) {
								String sessionId = businessGroupDTO
										.getSessionId();
								tempBM.setParentId(sessionId);
								tempBMGroupList.add(tempBM);
							}
						} else {
							tempBM.setBusinessCode("weiChatSingleMsg");
							BusinessGroupDTO businessGroupDTO = inputgrouMap
									.get("weiChatSingleMsg");
							if (null != businessGroupDTO) {
								String sessionId = businessGroupDTO
										.getSessionId();
								tempBM.setParentId(sessionId);
								tempBMSingleList.add(tempBM);
							}
						}
					}
					// Both keys are always put once either was requested, so an unrequested type
					// comes back as an empty list.
					tempMap.put("weiChatGroupMsg", tempBMGroupList);
					tempMap.put("weiChatSingleMsg", tempBMSingleList);
				}
				if (!tempMap.isEmpty()) {
					resultMap = tempMap;
				}
			}
		}
		return resultMap;
	}

	/**
	 * Fills a summary's title, header, sender name and audio-read flag from local user, group and
	 * chat data, using the current org user's id.
	 */
	private void setSummaryValue(MessageSummary summary) {
		int chatType = summary.getChattype();
		// 用于显示语音是否播放
		int fileType = summary.getFiletype();
		String chatid = summary.getChatid();
		// Summaries that already have a scene type keep their stored title, header and read flag
		// untouched.
		if (TextUtils.isEmpty(summary.getSceneType())) {
			if (chatType == 0) {
				// 如果为群组
				// 设置群组发送人的名字
				String fromid = summary.getFromid();
				// A sender equal to the chat id is skipped. A found sender gets a colon suffix, so
				// "Li" becomes "Li:". An unknown sender leaves fromName as stored.
				if (!TextUtils.isEmpty(fromid) && !fromid.equals(chatid)) {
					UserInfoDTO userInfoDTO = UserInfoDao.getInstance(mContext)
							.getUserInfo(fromid);
					if (null != userInfoDTO) {
						String name = userInfoDTO.getName();
						if (!TextUtils.isEmpty(name)) {
							name += ":";
							summary.setFromName(name);
						} else {
							summary.setFromName("");
						}
					}
				}

				// 设置群组头像和标题
				GroupInfoDTO groupInfoDTO = GroupDao.getInstance(mContext)
						.findGroup(OrgUserInfoDTO.getInstance().getUserId(),
								chatid);
				String name = "";
				if (groupInfoDTO != null) {
					summary.setHeader(groupInfoDTO.getMembers());
					name = groupInfoDTO.getGroupName();
					// If the group has no name, the title is the manager's name plus the group
					// suffix string, or the generic group-contact string when the manager's name
					// is unknown.
					if (TextUtils.isEmpty(name)) {
						String mangerid = groupInfoDTO.getManagerid();
						UserInfoDTO userInfoDTO = UserInfoDao.getInstance(
								mContext).getUserInfo(mangerid);
						if (null != userInfoDTO) {
							name = userInfoDTO.getName();
						}
						if (TextUtils.isEmpty(name)) {
							name = mContext
									.getString(R.string.str_group_contact);
						} else {
							name += mContext.getString(R.string.str_the_group);
						}
					}
					summary.setChatTitle(name);
				} else {
					// When no group row is found, the title uses the empty-name string and the
					// header is cleared.
					summary.setChatTitle(mContext.getResources().getString(
							R.string.str_empty_name));
					summary.setHeader("");
				}

			} else {
				UserInfoDTO userDTO = UserInfoDao.getInstance(mContext)
						.getUserInfo(chatid);
				if (null != userDTO) {
					String name = userDTO.getName();
					String url = userDTO.getHeaderIcon();
					summary.setChatTitle(name);
					summary.setHeader(url);
				} else {
					summary.setChatTitle(mContext.getResources().getString(
							R.string.str_empty_name));
					summary.setHeader("");
				}

				// 当前是系统消息，标题为默认团队名称，头像换为默认图标
				if (chatid
						.equals("0z0z0z0z0z0z0z0z0zz0z0z0z")) {
					String name = StoreUtils.getInstance().getLogoName(
							mContext,
							OrgUserInfoDTO.getInstance().getUserId());
					String url = StoreUtils.getInstance().getLogoUrl(
							mContext,
							OrgUserInfoDTO.getInstance().getUserId());

					summary.setChatTitle(name);
					summary.setHeader(url);
				}
			}

			// 若为音频消息，判断是否已读
			if (fileType == 1) {
				boolean result = ChatContentDao.getInstance(mContext)
						.findUReadAudio(
								OrgUserInfoDTO.getInstance().getUserId(),
								summary.getChatid(), summary.getFromid(),
								summary.getMessageDate().getTime());
				if (result) {
					summary.setReadAudio(true);
				} else {
					summary.setReadAudio(false);
				}
			} else {
				summary.setReadAudio(false);
			}
		}
	}

}
