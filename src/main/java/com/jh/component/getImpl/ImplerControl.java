/*
 * Process-wide registry of component implementations in a ConcurrentHashMap keyed by
 * "componentName/interfaceName"; register replaces any earlier entry for the same pair.
 */
package com.jh.component.getImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where components find each other's implementations: a component registers its implementation
 * of an interface from its AppInit; getImpl answers null when the component is absent.
 */
public class ImplerControl {
	private static final ImplerControl instance = new ImplerControl();
	private final Map<String, Object> impls = new ConcurrentHashMap<String, Object>();

	public static ImplerControl getInstance() {
		return instance;
	}

	public void register(String componentName, String interfaceName, Object impl) {
		// ConcurrentHashMap rejects null, so a null impl throws NullPointerException.
		impls.put(componentName + "/" + interfaceName, impl);
	}

	public Object getImpl(String componentName, String interfaceName, Object arg) {
		// null when nothing is registered under that pair.
		return impls.get(componentName + "/" + interfaceName);
	}
}
