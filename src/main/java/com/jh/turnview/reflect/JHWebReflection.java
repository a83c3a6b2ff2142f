package com.jh.turnview.reflect;

/** The carousel's name for the web-view component facade. */
public class JHWebReflection extends com.jh.onlive.reflect.JHWebReflection {
}
