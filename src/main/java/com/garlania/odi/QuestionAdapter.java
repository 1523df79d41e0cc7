/*
 * Backs the questionnaire list: each row shows the "cubb_question" text of one map from dataList
 * next to a checkbox, and each checkbox click is stored in the static positionArray and reported
 * to the hosting Questionaries activity through setChecked or removeChecked. In single-choice mode
 * the adapter also keeps the last checked box and its row, so a new check can clear the old one;
 * in multiple-choice mode each row is tracked on its own. The context passed in must be a
 * Questionaries instance, because the click handler casts it. setList takes a new page and resets
 * the checked state; the caller then calls notifyDataSetChanged.
 */
package com.garlania.odi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrarix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	
	private ArrayList <HashMap<String ,String>> dataList = new ArrayList<HashMap<String,String>>();
	
	private boolean hasChecked = false;
	
	private Context context;
	
	private int checkedPosition = 0;
	
	private String choice;
	
	/**
	 * Checked flag per row, indexed by row position. It is static so the activity can count
	 * checked rows when scoring, and it is replaced whenever an adapter is built or setList runs.
	 */
	public static ArrayList<Boolean> positionArray;
	
	public QuestionAdapter(Context context,ArrayList <HashMap<String ,String>> dataList,String choiceMode)
	{
		this.context = context;
		this.dataList = dataList;
		this.inflater=LayoutInflater.from(this.context);
		this.choice = choiceMode;
		positionArray = new ArrayList<Boolean>(this.dataList.size());
		for(int i=0;i<this.dataList.size();i++)
		{
			positionArray.add(false);
		}
	}
	
	public void setList(ArrayList <HashMap<String ,String>> dataList)
	{
		// A new page has no checked box yet, so the next click must not uncheck the last page's.
		hasChecked = false;
		positionArray = new ArrayList<Boolean>(this.dataList.size());
		for(int i=0;i<this.dataList.size();i++)
		{
			positionArray.add(false);
		}
		this.dataList = dataList;
	}

	public int getCount() 
	{
		return dataList.size();
	}

	public Object getItem(int position) 
	{
		return dataList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// The new holder is kept only when a row is inflated. A recycled row swaps it for the
		// holder stored in its tag, so findViewById runs once per row view.
		ViewHolder holder=new ViewHolder();
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.listitem_questionary, null);
			holder.txtQuestion = (TextView) convertView.findViewById(R.id.txtQuestion);
			
			holder.chk = (CheckBox) convertView.findViewById(R.id.chk);
			
			convertView.setTag(holder);

		}
		
		else
		{
			holder = (ViewHolder) convertView.getTag();
			
			
		}
	
		holder.txtQuestion.setText(dataList.get(position).get("cubb_question"));
		// The listener is set on every bind, so a recycled checkbox always reports the position of
		// the row it currently shows.
		holder.chk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				CheckBox cb = (CheckBox) v;
				if(choice.contains("Single Choice"))
				{
					// Only one answer may stay checked: clear the previously checked box first
					if(hasChecked)
					{
						if(checkedBox!=null)
						{
							checkedBox.setChecked(false);
							
							positionArray.remove(checkedPosition);
						}
					}	
					
						 if(cb.isChecked())
						 {
							 checkedBox = cb;	
						 
								hasChecked = true;
								
								// checkedBox and checkedPosition remember the box and its row so the next
								// single-choice click can uncheck it.
								checkedPosition = position;
							 
								((Questionaries)context).setChecked(position);
							 
								positionArray.add(position,true);
						 }
						 
						 else
						 {
							
							 hasChecked = false;
							 ((Questionaries)context).removeChecked(position);
								positionArray.add(position,false);
						 }
					
				}
				else
				{
					if(cb.isChecked())
					 {
						 ((Questionaries)context).setChecked(1);
						 positionArray.set(position,true);
					 }
					
					else
					{
						((Questionaries)context).removeChecked(position);
						positionArray.set(position,false);
					}
				}
				
			}
		});
		
		// Restores the stored state after the listener is set. setChecked does not fire an
		// OnClickListener, so binding a row never reports a click.
		holder.chk.setChecked( positionArray.get(position));
			
		return convertView;
	}

	/**
	 * Last checkbox checked in single-choice mode; null until the first check.
	 */
	private CheckBox checkedBox;
	
	public class ViewHolder
	{

		private CheckBox chk;
		
		private TextView txtQuestion;
	}
}
