/*
 * Fills a list widget with one row per GetCommentModel.CommentList, each showing the item's name,
 * a RatingBar filled from its score and a short phrase chosen by that name and score. setData,
 * setContent and setIsme must all run before the widget asks for rows, because getCount, getView
 * and the editability check use their fields directly. isme decides whether every bar is read-only
 * or editable. When a bar changes, its listener swaps the phrase and passes the row position and
 * rating to the OnSelectedListeners receiver, which must be set by then. The adapter never writes
 * a rating back into the list.
 */
package com.lormetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.GetCommentModel;

import java.util.ArrayList;

public class GetCommentAdapter extends BaseAdapter {
	/**
	 * Activity whose layout inflater builds new rows; set through setContent.
	 */
	private Activity context;
	/**
	 * The caller's list reference is stored, not copied, so later edits to it reach getCount and
	 * getView, though the widget only redraws after notifyDataSetChanged.
	 */
	private ArrayList<GetCommentModel.CommentList> commentLists;
	/**
	 * Mode string: "1" makes every rating bar read-only and "2" makes it editable. getView calls
	 * equals on it, so it must be non-null before rows are built.
	 */
	private String isme;
	public void setData(ArrayList<GetCommentModel.CommentList> commentLists) {
		this.commentLists = commentLists;
	}

	/**
	 * Takes an Activity rather than a plain Context because getView inflates rows through its
	 * getLayoutInflater.
	 */
	public void setContent(Activity context) {
		this.context = context;
	}

	public void setIsme(String isme) {
		this.isme = isme;
	}

	/**
	 * Reads commentLists without a null check, so setData must have supplied a list before the
	 * widget is attached.
	 */
	public int getCount() {

		return commentLists.size();
	}

	public Object getItem(int position) {
		return commentLists.get(position);
	}

	/**
	 * Uses the position as the id, so ids follow list order and change when rows are inserted or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a row. Text, rating, editability and the change listener are set on every call, so a
	 * recycled view shows the row at its new position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the widget adds the
			// returned view itself.
			convertView = context.getLayoutInflater().inflate(R.layout.adapter_getcomment, null);

			// The three child views are looked up once per inflated row and kept in the holder, so
			// reused rows skip findViewById.
			viewHolder.txt_like1 = convertView.findViewById(R.id.txt_like1);
			viewHolder.txt_likes1 = convertView.findViewById(R.id.txt_likes1);
			viewHolder.rb_1 = convertView.findViewById(R.id.rb_1);

			// Storing the holder as the tag is what lets the reuse branch below recover it.
			convertView.setTag(viewHolder);
		} else {
			// On reuse the holder is fetched and the listener of the row shown before is dropped,
			// so setting this row's rating below does not fire it.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.rb_1.setOnRatingBarChangeListener(null);
		}
		// setRating takes a float, so the score is widened. At this point new rows have no
		// listener yet and reused rows had theirs cleared, so this call reports nothing to
		// onSelectedListeners.
		viewHolder.txt_like1.setText(commentLists.get(position).getName());
		viewHolder.rb_1.setRating(commentLists.get(position).getScore());
		// The phrase depends on score and exact name: score 0 clears it, and for 1 to 5 each of
		// eight names has its own phrase, e.g. score 3 with name 爱学习 gives 专心致志. A score outside 0
		// to 5, or a name not listed, leaves whatever text the view already held, which on a
		// reused view is the previous row's phrase.
		if (commentLists.get(position).getScore()==0) {
			viewHolder.txt_likes1.setText("");
		}else if (commentLists.get(position).getScore()==1) {
			if (commentLists.get(position).getName().equals("爱交流")) {
				viewHolder.txt_likes1.setText("沉默是金");
			}else if (commentLists.get(position).getName().equals("爱运动")) {
				viewHolder.txt_likes1.setText("足不出户");
			}else if (commentLists.get(position).getName().equals("爱劳动")) {
				viewHolder.txt_likes1.setText("饭来张口");
			}else if (commentLists.get(position).getName().equals("爱学习")) {
				viewHolder.txt_likes1.setText("游手好闲");
			}else if (commentLists.get(position).getName().equals("爱阅读")) {
				viewHolder.txt_likes1.setText("阅读10分钟");
			}else if (commentLists.get(position).getName().equals("仪容仪表")) {
				viewHolder.txt_likes1.setText("邋里邋遢");
			}else if (commentLists.get(position).getName().equals("课堂表现")) {
				viewHolder.txt_likes1.setText("心不在焉");
			}else if (commentLists.get(position).getName().equals("作业完成")) {
				viewHolder.txt_likes1.setText("屡教不改");
			}
		}else if (commentLists.get(position).getScore()==2) {
			if (commentLists.get(position).getName().equals("爱交流")) {
				viewHolder.txt_likes1.setText("只言片语");
			}else if (commentLists.get(position).getName().equals("爱运动")) {
				viewHolder.txt_likes1.setText("深居简出");
			}else if (commentLists.get(position).getName().equals("爱劳动")) {
				viewHolder.txt_likes1.setText("勉为其难");
			}else if (commentLists.get(position).getName().equals("爱学习")) {
				viewHolder.txt_likes1.setText("马马虎虎");
			}else if (commentLists.get(position).getName().equals("爱阅读")) {
				viewHolder.txt_likes1.setText("阅读20分钟");
			}else if (commentLists.get(position).getName().equals("仪容仪表")) {
				viewHolder.txt_likes1.setText("不修边幅");
			}else if (commentLists.get(position).getName().equals("课堂表现")) {
				viewHolder.txt_likes1.setText("开开小差");
			}else if (commentLists.get(position).getName().equals("作业完成")) {
				viewHolder.txt_likes1.setText("拖拖拉拉");
			}	
		}else if (commentLists.get(position).getScore()==3) {
			if (commentLists.get(position).getName().equals("爱交流")) {
				viewHolder.txt_likes1.setText("有问有答");
			}else if (commentLists.get(position).getName().equals("爱运动")) {
				viewHolder.txt_likes1.setText("活力十足");
			}else if (commentLists.get(position).getName().equals("爱劳动")) {
				viewHolder.txt_likes1.setText("独立自主");
			}else if (commentLists.get(position).getName().equals("爱学习")) {
				viewHolder.txt_likes1.setText("专心致志");
			}else if (commentLists.get(position).getName().equals("爱阅读")) {
				viewHolder.txt_likes1.setText("阅读30分钟");
			}else if (commentLists.get(position).getName().equals("仪容仪表")) {
				viewHolder.txt_likes1.setText("穿着得体");
			}else if (commentLists.get(position).getName().equals("课堂表现")) {
				viewHolder.txt_likes1.setText("一心一意");
			}else if (commentLists.get(position).getName().equals("作业完成")) {
				viewHolder.txt_likes1.setText("按时完成");
			}	
		}else if (commentLists.get(position).getScore()==4) {
			if (commentLists.get(position).getName().equals("爱交流")) {
				viewHolder.txt_likes1.setText("能说会道");
			}else if (commentLists.get(position).getName().equals("爱运动")) {
				viewHolder.txt_likes1.setText("运动健将");
			}else if (commentLists.get(position).getName().equals("爱劳动")) {
				viewHolder.txt_likes1.setText("随叫随到");
			}else if (commentLists.get(position).getName().equals("爱学习")) {
				viewHolder.txt_likes1.setText("勤学好问");
			}else if (commentLists.get(position).getName().equals("爱阅读")) {
				viewHolder.txt_likes1.setText("阅读40分钟");
			}else if (commentLists.get(position).getName().equals("仪容仪表")) {
				viewHolder.txt_likes1.setText("衣冠整洁");
			}else if (commentLists.get(position).getName().equals("课堂表现")) {
				viewHolder.txt_likes1.setText("聚精会神");
			}else if (commentLists.get(position).getName().equals("作业完成")) {
				viewHolder.txt_likes1.setText("保质保量");
			}	
		}else if (commentLists.get(position).getScore()==5) {
			if (commentLists.get(position).getName().equals("爱交流")) {
				viewHolder.txt_likes1.setText("口若悬河");
			}else if (commentLists.get(position).getName().equals("爱运动")) {
				viewHolder.txt_likes1.setText("闻鸡起舞");
			}else if (commentLists.get(position).getName().equals("爱劳动")) {
				viewHolder.txt_likes1.setText("积极主动");
			}else if (commentLists.get(position).getName().equals("爱学习")) {
				viewHolder.txt_likes1.setText("废寝忘食");
			}else if (commentLists.get(position).getName().equals("爱阅读")) {
				viewHolder.txt_likes1.setText("亲子共读");
			}else if (commentLists.get(position).getName().equals("仪容仪表")) {
				viewHolder.txt_likes1.setText("光鲜亮丽");
			}else if (commentLists.get(position).getName().equals("课堂表现")) {
				viewHolder.txt_likes1.setText("勤学好问");
			}else if (commentLists.get(position).getName().equals("作业完成")) {
				viewHolder.txt_likes1.setText("完美无缺");
			}	
		}
		//判断评星是否是自己控制
		if(isme.equals("1")) {  
			// "1" turns the bar into an indicator, so touches no longer change the rating and the
			// listener below only sees changes made in code.
			viewHolder.rb_1.setIsIndicator(true);
		}else if(isme.equals("2")){
			viewHolder.rb_1.setIsIndicator(false);
		}
		// Set on every call after setRating, so the listener holds this call's position and
		// holder. fromUser is ignored, so every later change on this bar is handled and reported.
		// The new rating is only passed on, not stored, so when the row is rebuilt getView shows
		// getScore again unless the receiver updates the model. onSelectedListeners is called
		// without a null check and must be set before anyone can rate.
		viewHolder.rb_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				// The float rating is compared exactly to whole values, so a fractional rating
				// such as 2.5 matches no branch and leaves the phrase unchanged. Otherwise the
				// phrase is chosen by the new rating and the row's name, and unlisted names also
				// leave it as it was.
				if (rating==0f) {
					viewHolder.txt_likes1.setText("");
				}else if (rating==1f) {
					if (commentLists.get(position).getName().equals("爱交流")) {
						viewHolder.txt_likes1.setText("沉默是金");
					}else if (commentLists.get(position).getName().equals("爱运动")) {
						viewHolder.txt_likes1.setText("足不出户");
					}else if (commentLists.get(position).getName().equals("爱劳动")) {
						viewHolder.txt_likes1.setText("饭来张口");
					}else if (commentLists.get(position).getName().equals("爱学习")) {
						viewHolder.txt_likes1.setText("游手好闲");
					}else if (commentLists.get(position).getName().equals("爱阅读")) {
						viewHolder.txt_likes1.setText("手不沾书");
					}else if (commentLists.get(position).getName().equals("仪容仪表")) {
						viewHolder.txt_likes1.setText("邋里邋遢");
					}else if (commentLists.get(position).getName().equals("课堂表现")) {
						viewHolder.txt_likes1.setText("心不在焉");
					}else if (commentLists.get(position).getName().equals("作业完成")) {
						viewHolder.txt_likes1.setText("屡教不改");
					}
				}else if (rating==2f) {
					if (commentLists.get(position).getName().equals("爱交流")) {
						viewHolder.txt_likes1.setText("只言片语");
					}else if (commentLists.get(position).getName().equals("爱运动")) {
						viewHolder.txt_likes1.setText("深居简出");
					}else if (commentLists.get(position).getName().equals("爱劳动")) {
						viewHolder.txt_likes1.setText("勉为其难");
					}else if (commentLists.get(position).getName().equals("爱学习")) {
						viewHolder.txt_likes1.setText("马马虎虎");
					}else if (commentLists.get(position).getName().equals("爱阅读")) {
						viewHolder.txt_likes1.setText("走马观花");
					}else if (commentLists.get(position).getName().equals("仪容仪表")) {
						viewHolder.txt_likes1.setText("不修边幅");
					}else if (commentLists.get(position).getName().equals("课堂表现")) {
						viewHolder.txt_likes1.setText("开开小差");
					}else if (commentLists.get(position).getName().equals("作业完成")) {
						viewHolder.txt_likes1.setText("拖拖拉拉");
					}
				}else if (rating==3f) {
					if (commentLists.get(position).getName().equals("爱交流")) {
						viewHolder.txt_likes1.setText("有问有答");
					}else if (commentLists.get(position).getName().equals("爱运动")) {
						viewHolder.txt_likes1.setText("活力十足");
					}else if (commentLists.get(position).getName().equals("爱劳动")) {
						viewHolder.txt_likes1.setText("独立自主");
					}else if (commentLists.get(position).getName().equals("爱学习")) {
						viewHolder.txt_likes1.setText("专心致志");
					}else if (commentLists.get(position).getName().equals("爱阅读")) {
						viewHolder.txt_likes1.setText("学而不厌");
					}else if (commentLists.get(position).getName().equals("仪容仪表")) {
						viewHolder.txt_likes1.setText("穿着得体");
					}else if (commentLists.get(position).getName().equals("课堂表现")) {
						viewHolder.txt_likes1.setText("一心一意");
					}else if (commentLists.get(position).getName().equals("作业完成")) {
						viewHolder.txt_likes1.setText("按时完成");
					}
				}else if (rating==4f) {
					if (commentLists.get(position).getName().equals("爱交流")) {
						viewHolder.txt_likes1.setText("能说会道");
					}else if (commentLists.get(position).getName().equals("爱运动")) {
						viewHolder.txt_likes1.setText("运动健将");
					}else if (commentLists.get(position).getName().equals("爱劳动")) {
						viewHolder.txt_likes1.setText("随叫随到");
					}else if (commentLists.get(position).getName().equals("爱学习")) {
						viewHolder.txt_likes1.setText("勤学好问");
					}else if (commentLists.get(position).getName().equals("爱阅读")) {
						viewHolder.txt_likes1.setText("手不释卷");
					}else if (commentLists.get(position).getName().equals("仪容仪表")) {
						viewHolder.txt_likes1.setText("衣冠整洁");
					}else if (commentLists.get(position).getName().equals("课堂表现")) {
						viewHolder.txt_likes1.setText("聚精会神");
					}else if (commentLists.get(position).getName().equals("作业完成")) {
						viewHolder.txt_likes1.setText("保质保量");
					}
				}else if (rating==5f) {
					if (commentLists.get(position).getName().equals("爱交流")) {
						viewHolder.txt_likes1.setText("口若悬河");
					}else if (commentLists.get(position).getName().equals("爱运动")) {
						viewHolder.txt_likes1.setText("闻鸡起舞");
					}else if (commentLists.get(position).getName().equals("爱劳动")) {
						viewHolder.txt_likes1.setText("积极主动");
					}else if (commentLists.get(position).getName().equals("爱学习")) {
						viewHolder.txt_likes1.setText("废寝忘食");
					}else if (commentLists.get(position).getName().equals("爱阅读")) {
						viewHolder.txt_likes1.setText("博览群书");
					}else if (commentLists.get(position).getName().equals("仪容仪表")) {
						viewHolder.txt_likes1.setText("光鲜亮丽");
					}else if (commentLists.get(position).getName().equals("课堂表现")) {
						viewHolder.txt_likes1.setText("勤学好问");
					}else if (commentLists.get(position).getName().equals("作业完成")) {
						viewHolder.txt_likes1.setText("完美无缺");
					}
				}
				//给对应的item位置上的选择框值指定
				onSelectedListeners.onSelectedListeners(position, rating);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one row: txt_like1 shows the name, txt_likes1 the phrase and rb_1 the
	 * rating.
	 */
	class ViewHolder {
		private TextView txt_like1;
		private TextView txt_likes1;
		private RatingBar rb_1;
	}

	/**
	 * Receives the row position and the new rating as a float each time a row's bar reports a
	 * change.
	 */
	public interface OnSelectedListeners {
		public void onSelectedListeners(int position, float rating);
	}

	/**
	 * Public, so it can be assigned directly as well as through the setter. A single receiver
	 * serves every row.
	 */
	public OnSelectedListeners onSelectedListeners;

	/**
	 * 给接口赋值
	 */
	public void setOnSelectedListeners(OnSelectedListeners onSelectedListeners) {
		// Replaces any earlier receiver. Rows already built use the new one too, because their
		// listeners read this field only when they fire.
		this.onSelectedListeners = onSelectedListeners;
	}
}
