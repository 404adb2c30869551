package com.eldanex.commerce.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The customer-service contact entries, one text row each.
 */
public class ContactCustomerAdapter extends ArrayAdapter<String> {

	public ContactCustomerAdapter(ArrayList<String> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
