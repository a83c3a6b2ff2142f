package com.jh.placerTemplate.analytical.layout.model;

/** The carousel of pictures. */
public class CarouselFigure extends Widget {
}
