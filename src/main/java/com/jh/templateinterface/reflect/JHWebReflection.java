package com.jh.templateinterface.reflect;

/** The template's name for the web-view component facade. */
public class JHWebReflection extends com.jh.onlive.reflect.JHWebReflection {
}
