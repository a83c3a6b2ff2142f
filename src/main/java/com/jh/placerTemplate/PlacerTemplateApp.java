/*
 * At process start this registers four component implementations, has the placer external parse
 * the layout and menu, and puts one event receiver on the bus. The receiver is kept in a static
 * field so a later initApp can replace it rather than add a second one.
 */
package com.jh.placerTemplate;

import android.app.Application;

import com.jh.authoritycomponent.GetAuthorityImpl;
import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.lbscomponent.LBSInterfaceManagerImpl;
import com.jh.placerTemplate.external.ExternalImpl.PlacerExternalImpl;
import com.jh.placerTemplate.util.EventReceiveController;
import com.jh.turnview.GetTurnViewDataImpl;

/**
 * Start-up of the home template: registers its components, parses the menu and layouts, and puts
 * the menu click and carousel handlers on the event bus.
 */
public class PlacerTemplateApp implements AppInit {
	/** Whether the menu in use has items; set by each menu parse (MenuControllerImpl). */
	public static boolean isHaveMenu = false;
	/** The one menu click and carousel handler of the process. */
	private static EventReceiveController receiver;

	@Override
	public void initApp(Application application, String processName) {
		ImplerControl impls = ImplerControl.getInstance();
		PlacerExternalImpl placerExternal = new PlacerExternalImpl();
		// Implementations are registered by module and interface name so other code can fetch them
		// with getImpl, as CarouselFigureView does for "turnview".
		impls.register("placerTemplate", "IPlacerExternal", placerExternal);
		impls.register("turnview", "IGetTurnViewData", new GetTurnViewDataImpl());
		impls.register("lbscomponent", "ILBSInterfaceManager", new LBSInterfaceManagerImpl());
		impls.register("authority", "IGetAuthority", new GetAuthorityImpl());
		placerExternal.parseLayoutMenu();
		// The previous receiver leaves the bus before the new one joins, so a repeated initApp
		// does not leave two handlers answering each event.
		EventControler.getDefault().unregister(receiver);
		receiver = new EventReceiveController();
		EventControler.getDefault().register(receiver);
	}
}
