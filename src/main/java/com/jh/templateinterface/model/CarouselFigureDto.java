package com.jh.templateinterface.model;

/** A carousel entry of the home template. */
public class CarouselFigureDto {
}
