// Stand-in for imbryk's LoopViewPager: a ViewPager whose pages wrap around; positions seen by callers are the adapter's own.
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LoopViewPager extends ViewPager {
	private LoopAdapter loopAdapter;
	private OnPageChangeListener outerListener;
	private int lastRealPosition = -1;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (outerListener != null && loopAdapter != null) {
					outerListener.onPageScrolled(loopAdapter.toReal(position), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				int real = loopAdapter == null ? position : loopAdapter.toReal(position);
				if (real != lastRealPosition) {
					lastRealPosition = real;
					if (outerListener != null) {
						outerListener.onPageSelected(real);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Once settled on one of the two copies at the ends, jump to the page it copies.
				if (state == SCROLL_STATE_IDLE && loopAdapter != null) {
					int inner = LoopViewPager.super.getCurrentItem();
					int wanted = loopAdapter.toInner(loopAdapter.toReal(inner));
					if (inner != wanted) {
						LoopViewPager.super.setCurrentItem(wanted, false);
					}
				}
				if (outerListener != null) {
					outerListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
		lastRealPosition = -1;
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	/** The adapter given to setAdapter. */
	@Override
	public PagerAdapter getAdapter() {
		return loopAdapter == null ? null : loopAdapter.real;
	}

	@Override
	public int getCurrentItem() {
		return loopAdapter == null ? 0 : loopAdapter.toReal(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(loopAdapter == null ? item : loopAdapter.toInner(item), smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	/** Shows the real adapter's pages with a copy of the last page before the first and of the first after the last. */
	private static class LoopAdapter extends PagerAdapter {
		final PagerAdapter real;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
			real.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		/**
		 * With one page or none, this stub adds no end copies and uses positions unchanged, so
		 * that pager does not wrap. The library's wrapper always adds two end copies and shifts
		 * positions by one. For example, with a single page this stub reports a count of 1 and
		 * maps position 0 to 0, where the library would report 3 pages.
		 */
		private boolean loops() {
			return real.getCount() > 1;
		}

		int toReal(int inner) {
			int count = real.getCount();
			return loops() ? (inner - 1 + count) % count : inner;
		}

		int toInner(int realPosition) {
			return loops() ? realPosition + 1 : realPosition;
		}

		@Override
		public int getCount() {
			return loops() ? real.getCount() + 2 : real.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return real.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			real.destroyItem(container, toReal(position), object);
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			int position = real.getItemPosition(object);
			return position >= 0 ? toInner(position) : position;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			real.setPrimaryItem(container, toReal(position), object);
		}

		@Override
		public Parcelable saveState() {
			return real.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			real.restoreState(state, loader);
		}
	}
}
