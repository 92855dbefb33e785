package com.zendemex.client.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.storage.AppPaths;

public class ObtainCityInformation {

	private static final String cityDbPath = AppPaths.cityDbFile;// 城市sqlite

	private final int bufferSize = 400000;

	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	private List<String> districts = new ArrayList<String>();

	private Context context;

	public ObtainCityInformation(Context context) {
		this.context=context;
	}
}
