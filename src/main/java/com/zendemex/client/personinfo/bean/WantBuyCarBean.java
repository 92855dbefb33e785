/*
 * Serializable entry shown by HorizontalListViewAdapter; xUtils @Id makes wantcarId its database
 * key.
 */
package com.zendemex.client.personinfo.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class WantBuyCarBean implements Serializable{

	@Id
	public String wantcarId;
	public String cartTypeId;
	public String cartTypeImage;
	public String cartTypeName;
	public String type;
}
