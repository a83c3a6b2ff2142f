package com.jh.placerTemplate.analytical.layout.model;

/** The title text of a bar. */
public class Title extends Text {
}
