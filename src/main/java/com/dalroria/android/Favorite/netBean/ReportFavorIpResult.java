/*
 * Holds the reply fields that ReportFavorIpBean.parseJson maps the JSON onto.
 */
package com.dalroria.android.Favorite.netBean;

public class ReportFavorIpResult{
	public String status;
	public String code;
	public Data data;


	public class Data{
		public int ip_id_status;
	}
}
