/*
 * Runs a questionnaire whose type comes from the "param_type" intent extra. For "Roland-Morris"
 * every row is shown at once in a multiple-choice QuestionAdapter, and the Next button reads
 * "Finish"; otherwise the rows from GETQUESTION_LIST are shown six at a time in single-choice
 * mode. The adapter reports each checkbox change through setChecked and removeChecked, which hold
 * the chosen row in mark. Each Next click adds mark to totalMark or counts the page in missing,
 * then showList loads the window [pageStart, pageEnd) into dataList, the same list the adapter
 * holds. On Finish the percentage is computed and passed to YourScore as a string.
 */
package com.garlania.odi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Questionaries extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private Button btnAction2;
	
	private Button btnNext;
	
	private Button btnPrev;
	
	private ListView listView;
	
	private QuestionAdapter questionAdapter;
	
	private Context context;
	
	private ArrayList <HashMap<String ,String>> dataList = new ArrayList<HashMap<String,String>>();
	
	private TextView txtHeader;
	
	private TextView txtSection;
	
	private ArrayList <HashMap<String ,String>> questions = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Exclusive end index of the current page; with pageStart at 1 to skip the placeholder,
	 * pages cover 1–6, then 7–12, 13–18 and so on.
	 */
	private int pageEnd=7;

	private Handler handler = new Handler();
	
	private Button btnAction1;
	
	LayoutInflater inflater;
	/**
	 * Number of pages on which Next was pressed with nothing checked.
	 */
	private int missing = 0;
	/**
	 * Row index within the page of the checked answer, or -1 when none is checked. The first row
	 * scores 0 and the sixth scores 5; it is set only for the Oswestry Disability Index type.
	 */
	private int mark = -1;
	/**
	 * Sum of the marks of the answered pages.
	 */
	private int totalMark = 0;
	private float score;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A new questionnaire starts with clear scoring state; a return from InfoScreen keeps it.
		score = 0;
		missing = 0;
		totalMark = 0;
		mark = -1;
		
		inflater = LayoutInflater.from(this);
		// inflate with a parent attaches the layout to getContent() and returns that parent, which
		// is what view holds.
		view = inflater.inflate(R.layout.layout_questionaire,getContent());
		
		this.context = this;

		listView = (ListView) findViewById(R.id.listView);
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnNext = (Button) findViewById(R.id.btnnext);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		txtSection = (TextView) findViewById(R.id.txtSection);
		txtHeader = (TextView) findViewById(R.id.txt);
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);
		
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.item_animation);
		LayoutAnimationController controller = new LayoutAnimationController(animation,0.50f);
		listView.setLayoutAnimation(controller);
		
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		
		txtHeader.setText(getIntent().getStringExtra("param_type"));
		
		btnPrev.setVisibility(View.INVISIBLE);
		
		// The list is built in a task posted to the main thread, so it runs after onCreate
		// returns; the adapter is set only once its rows are ready.
		handler.post(new Runnable() {
			
			@Override
			public void run()
			{
				if(getIntent().getStringExtra("param_type").equalsIgnoreCase("Roland-Morris"))
				{
					btnNext.setText("Finish");
					
					txtSection.setVisibility(View.GONE);
					
					dataList.clear();
					
					
					// Starting at pageStart (1) skips the empty placeholder at index 0.
					for(int i= pageStart;i<QuestionDAO.GETRolandQUESTION_LIST().size();i++)
					{
						HashMap<String, String> data = new HashMap<String , String>();
						data.put("cubb_question", QuestionDAO.GETRolandQUESTION_LIST().get(i).get("cubb_question"));
						data.put("mark", QuestionDAO.GETRolandQUESTION_LIST().get(i).get("mark"));
						data.put("section", QuestionDAO.GETRolandQUESTION_LIST().get(i).get("section"));
						data.put("check","0");
						dataList.add(data);
						
					}
					
					questionAdapter = new QuestionAdapter(context,dataList,"Multiple Choice");
					
					
				}
				else
				{
					questions.clear();
				questions.addAll(QuestionDAO.GETQUESTION_LIST());
				
				dataList.clear();
				
				
				// The first page takes rows 1 through 6, so questions must hold at least 7
				// entries, including the placeholder.
				for(int i=pageStart;i<pageEnd;i++)
				{
					HashMap<String, String> data = new HashMap<String , String>();
					data.put("cubb_question", questions.get(i).get("cubb_question"));
					data.put("mark", questions.get(i).get("mark"));
					data.put("section", questions.get(i).get("section"));
					data.put("check","0");
					dataList.add(data);
					
				}
				
				if(dataList.size()>0)
				{
					// The section of the page's first row is shown underlined as the page heading.
					String txt = dataList.get(0).get("section");
					SpannableString content = new SpannableString(txt);
					content.setSpan(new UnderlineSpan(), 0, txt.length(), 0);
					txtSection.setText(content);
				}
				
				questionAdapter = new QuestionAdapter(context,dataList,"Single Choice");
				
				
				}
				listView.setAdapter(questionAdapter);
			}
		});
		
		LinearLayout footerlayout = (LinearLayout) findViewById(R.id.footerlayout);
		footerlayout.setVisibility(View.GONE);
	}
	

	@Override
	protected void onResume() 
	{
		super.onResume();
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}
	
	/**
	 * Walks the view tree depth first. A ViewGroup with children only recurses, and a leaf
	 * TextView, including any Button, gets the GOTHIC.TTF asset typeface, which is loaded again
	 * for each view.
	 */
	protected void setAllTypeface(View view) 
	{

		if (view instanceof ViewGroup
				&& ((ViewGroup) view).getChildCount() != 0)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
			{
				setAllTypeface(((ViewGroup) view).getChildAt(i));
			}
			return;
		}
		if (view instanceof TextView) 
        {
            ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "GOTHIC.TTF"));
        }
	}


	/**
	 * Row clicks do nothing; answers come only from the checkbox listener in QuestionAdapter.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	View view;
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnAction1:
			finish();
			break;
		case R.id.btnAction2:
			startActivity(new Intent(this, InfoScreen.class));
			break;
		case R.id.btnnext:
			// Paging and scoring run in a task posted to the main thread, after the click handler
			// returns.
			handler.post(new Runnable() {
				
				
				
				@Override
				public void run() 
				{
					// The page window moves before the answer is read: pageStart takes the old end,
					// the end grows by 6.
					pageStart = pageEnd;
					
					pageEnd = pageEnd+6;
					
					dataList.clear();
					
					// "Finish" marks the last page; Roland-Morris sets it on load and the Oswestry
					// index sets it when pageEnd reaches 61.
					if(btnNext.getText().toString().equalsIgnoreCase("Finish"))
					{
						if(getIntent().getStringExtra("param_type").equalsIgnoreCase("Roland-Morris"))
						{
							int x = 0;
							// Counts every true entry in the adapter's static positionArray, which
							// means every checked row.
							for(int i= 0;i<QuestionAdapter.positionArray.size();i++)
							{
								if(QuestionAdapter.positionArray.get(i))
								{
									x = x+1;
								}
							}
							
							// Integer division happens before the float store: 6 checked rows give
							// 600/24 = 25, and 7 give 700/24 = 29, with the remainder dropped.
							score = (x*100)/24;
							
							 Intent intent = new Intent(context, YourScore.class);
							 
							 intent.putExtra("roland","1");
							 // Appending the float to "" gives text such as "25.0", which
							 // YourScore parses back with Double.parseDouble.
							 intent.putExtra("score", score+"");
							 startActivity(intent);
							 
							 // Closing this screen means Back from YourScore does not return to
							 // the finished questionnaire.
							 finish();
							
						}
						else
						{
							// Full divisor: 10 pages at up to 5 marks each.
							int amount = 50;
							
							 
							 if(mark!=-1)
							 {
								 
								 totalMark = mark+totalMark;

								 
								 mark = -1;
							 }
							 else
							 {
								missing = missing+1; 
							 }
							
							 // With unanswered pages the divisor is 5 per answered page, e.g.
							 // missing 2 and totalMark 8 give 800/40 = 20; with none answered
							 // the full divisor keeps the score 0.
							 if(missing>0 && missing<10)
							 {
								 int divisor = 0;
								
								 for(int i = missing;i<10;i++)
								 {
								divisor = divisor+5;
								 }
							
								 
								 
								 score = (totalMark*100)/(divisor);
							 }
							 else
							 {
								 // Used when no page was left unanswered; for example, totalMark
								 // 23 gives 2300/50 = 46.
								 score = (totalMark*100)/(amount);
							 }
							
							 
							 Intent intent = new Intent(context, YourScore.class);
							 
							 intent.putExtra("roland","0");
							 intent.putExtra("score", score+"");
							 startActivity(intent);
							 
							 finish();
						}
					}
					else
					{
						

						 
						 // A page left with nothing checked counts as missing. Resetting mark
						 // makes the next page start unanswered.
						 if(mark!=-1)
						 {
							 

							 totalMark = mark+totalMark;
							
							 mark = -1;
						 }
						 else
						 {
						 missing = missing+1; 
						 }
					}
					
					
					// Leaving page [49,55) moves the window to [55,61), the tenth and last page of
					// six, so the button reads Finish by the time that page is shown.
					if(pageEnd==61 && getIntent().getStringExtra("param_type").equalsIgnoreCase("Oswestry Disability Index"))
					{
						btnNext.setText("Finish");
						showList();
					}
					else
					{
						showList(); 
					}
				}
			});
			break;
		default:
			break;
		}
		
	}

	private int pageStart = 1;
	
	/**
	 * Rebuilds dataList from questions[pageStart, pageEnd) and does nothing once pageStart passes
	 * the last index; questions must hold at least pageEnd entries.
	 */
	protected void showList()
	{
	
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation);
		LayoutAnimationController controller = new LayoutAnimationController(animation,0.50f);
		listView.setLayoutAnimation(controller);
		
		
		if(pageStart<=questions.size()-1)
		{
			
		for(int i=pageStart;i<pageEnd;i++)
		{
			HashMap<String, String> data = new HashMap<String , String>();
			data.put("cubb_question", questions.get(i).get("cubb_question"));
			data.put("mark", questions.get(i).get("mark"));
			data.put("section", questions.get(i).get("section"));
			data.put("check","0");
			dataList.add(data);
			
		}
		
		// setList clears the adapter's single-choice memory and positionArray, so the new page
		// starts with every box unchecked.
		if(questionAdapter!=null)
		{
			questionAdapter.setList(dataList);
			
			questionAdapter.notifyDataSetChanged();
		}
		

		if(dataList.size()>0)
		{
			String txt = dataList.get(0).get("section");
			SpannableString content = new SpannableString(txt);
			content.setSpan(new UnderlineSpan(), 0, txt.length(), 0);
			txtSection.setText(content);
		
		}
		}
	}


	/**
	 * Called by QuestionAdapter with the checked row; only the Oswestry Disability Index type
	 * keeps it as the page's mark.
	 */
	public void setChecked(int i) 
	{
		Log.e("",""+i);
		if(getIntent().getStringExtra("param_type").equalsIgnoreCase("Oswestry Disability Index"))
		 {
			 mark =i;
		 }
		
	}
	/**
	 * Unchecking clears the page's mark, so a Next press right after counts the page as missing.
	 */
	public void removeChecked(int i) 
	{
		if(getIntent().getStringExtra("param_type").equalsIgnoreCase("Oswestry Disability Index"))
		 {
		 mark = -1;
		 }
	}
}
