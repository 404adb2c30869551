/*
 * Shows customer-service contacts as a fixed list of display strings in a ListView under the base
 * activity's title bar. onCreate builds the list, registers the item listener and hands the list
 * to ContactCustomerAdapter. onItemClick starts a phone call only when the tapped entry matches
 * the phone text it checks.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.ContactCustomerAdapter;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;

/**
 * 联系客服
 * 
 */
public class ContactCustomerActivity extends LiveBaseFragmentActivity implements AdapterView.OnItemClickListener{
	private ListView lv_contact;
	private ArrayList<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_customer_activity);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		
		setTitle("联系客服");
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		
		// The two entries keep their leading spaces as part of the display text.
		list=new ArrayList<String>();
		list.add("  QQ:100000001");
		list.add("  邮箱：service@support.example");
		
		lv_contact.setOnItemClickListener(this);
		
		setAdapter();
	}
    private void setAdapter(){
    	ContactCustomerAdapter adapter=new ContactCustomerAdapter(list,this);
    	lv_contact.setAdapter(adapter);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(list.get(position)=="  电话：010-55501234"){
			String number="010-55501234";
			// ACTION_CALL dials at once instead of opening the dialer, which requires the
			// call-phone permission.
			Intent  intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number)); 
			startActivity(intent);
		}
		
	}

}
