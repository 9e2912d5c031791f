/*
 * Callback that receives a picked place name and its coordinates as text.
 */
package yt.common;

/**
 * Told the place chosen in the city picker and its longitude (jing) and latitude (wei).
 */
public interface CityCallback {
	void onCityChosen(String city, String jing, String wei);
}
