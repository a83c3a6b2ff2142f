/*
 * A process-wide singleton that the socket's message handler calls into. Notices and removals are
 * posted to the main looper before observers run, while group changes go straight to the single
 * update callback on the calling thread. Screens register and unregister themselves through the
 * IGroupManager methods. The observer lists are copy-on-write, so registration and delivery can
 * overlap without locking, and a listener may remove itself while it is being notified.
 */
package com.jh.ccp.message;

import android.os.Handler;
import android.os.Looper;

import com.jh.contactgroupcomponentinterface.IGroupManager;
import com.jh.contactgroupcomponentinterface.IGroupNoticeNotify;
import com.jh.contactgroupcomponentinterface.IUpdateVisitorMessageView;
import com.jh.contactgroupcomponentinterface.IUserNotInGroupInterface;
import com.jh.contactgroupcomponentinterface.model.GroupNoticeMessage;
import com.jh.contactgroupcomponentinterface.model.QueryUserGroupDTO;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat groups as the group component (registered as "contactGroup"/"IGroupManager"): hands
 * the group notices, group changes and removals the chat socket receives to the screens, on the
 * main thread.
 */
public class CCPGroupManager implements IGroupManager {
	private static final CCPGroupManager instance = new CCPGroupManager();
	/**
	 * Bound to the main looper so observers run on the UI thread, whatever thread called in.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MessageObserver<NewlyContactsDto>> newlyObservers = new CopyOnWriteArrayList<MessageObserver<NewlyContactsDto>>();
	private final List<IGroupNoticeNotify> noticeObservers = new CopyOnWriteArrayList<IGroupNoticeNotify>();
	private final List<IUserNotInGroupInterface> notifies = new CopyOnWriteArrayList<IUserNotInGroupInterface>();
	/**
	 * Only one callback is held; setting another replaces it, and passing null turns the updates
	 * off.
	 */
	private IUpdateVisitorMessageView updateCallback;
	private String className;

	public static CCPGroupManager getInstance() {
		return instance;
	}

	@Override
	public void setClassName(String className) {
		this.className = className;
	}

	@Override
	public void addGroupNewlyObserver(MessageObserver<NewlyContactsDto> observer) {
		newlyObservers.add(observer);
	}

	@Override
	public void removeGroupNewlyObserver(MessageObserver<NewlyContactsDto> observer) {
		newlyObservers.remove(observer);
	}

	@Override
	public void addGroupNoticeObserver(IGroupNoticeNotify observer) {
		noticeObservers.add(observer);
	}

	@Override
	public void removeGroupNoticeObserver(IGroupNoticeNotify observer) {
		noticeObservers.remove(observer);
	}

	@Override
	public void setUpdateVisitorCallback(IUpdateVisitorMessageView callback) {
		updateCallback = callback;
	}

	@Override
	public void addNotify(IUserNotInGroupInterface notify) {
		notifies.add(notify);
	}

	@Override
	public void removeNotify(IUserNotInGroupInterface notify) {
		notifies.remove(notify);
	}

	/**
	 * Posts the delivery, so this returns at once and every registered observer receives the same
	 * message in registration order.
	 */
	public void onGroupNotice(final GroupNoticeMessage message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (IGroupNoticeNotify observer : noticeObservers) {
					observer.groupNoticeNotify(message);
				}
			}
		});
	}

	public void onGroupChanged(String groupId) {
		// Copied to a local so that a concurrent set to null between the check and the call cannot
		// cause a NullPointerException.
		IUpdateVisitorMessageView callback = updateCallback;
		if (callback != null) {
			QueryUserGroupDTO dto = new QueryUserGroupDTO();
			dto.setGroupId(groupId);
			// Runs on the caller's thread, which is the socket reader when called from the message
			// handler, so the callback must move UI work to the main thread itself.
			callback.updateMessageView(dto);
		}
	}

	/**
	 * The user was taken out of the group: the first screen that handles it stops the others.
	 */
	public void onUserNotInGroup(final String groupId, final int reason) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (IUserNotInGroupInterface notify : notifies) {
					// A true return ends the loop, so notifies registered later are not called; if
					// none returns true, all of them are called.
					if (notify.userNotInGroup(groupId, reason)) {
						return;
					}
				}
			}
		});
	}
}
