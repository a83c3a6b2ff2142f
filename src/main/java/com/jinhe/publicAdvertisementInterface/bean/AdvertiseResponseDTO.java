package com.jinhe.publicAdvertisementInterface.bean;

/** An ad of the advertisement component. */
public class AdvertiseResponseDTO {
}
