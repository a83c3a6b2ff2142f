package com.jh.locationcomponentinterface.dto;

/**
 * Options handed to the map component's screen; the component reads what it needs.
 */
public class RoutePlanOption {
}
