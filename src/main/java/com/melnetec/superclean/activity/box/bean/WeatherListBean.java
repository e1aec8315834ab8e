/*
 * Weather row: BoxFragment joins city, weather and temperature with spaces.
 */
package com.melnetec.superclean.activity.box.bean;

/**
 * 天气
 */
public class WeatherListBean extends BaseBean {
    public String city;
    public String weather;
    public String temperature;
}
