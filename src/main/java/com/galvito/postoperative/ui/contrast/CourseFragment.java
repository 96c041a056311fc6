/*
 * Shows one page of a multi-page guide. The page's image is taken from an array of drawable ids at
 * a given position, and a dot indicator marks that position. The last page also shows a checkbox
 * and an acknowledge image. onCreate reads the arguments packed by newInstance and onCreateView
 * uses them, so they must be set before the view is made. Closing is reported through a host-set
 * OnCloseListener: taps pass the checkbox state, while the button always passes true.
 */
package com.galvito.postoperative.ui.contrast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.views.CircleIndicator;

public class CourseFragment extends Fragment {
    private RelativeLayout mRelativeLayout;
    private ImageView mImageViewBg, mImageViewClose, mImageViewKnow;
    private CircleIndicator mCircleIndicator;
    private CheckBox mCheckBox;
    private Button mButton;

    private int mTag;//1 使用 fragment_course 布局，其他使用 fragment_course2
    private int[] mResIds;
    private int mPosition;
    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnCloseListener mOnCloseListener;

    public interface OnCloseListener {
        /**
         * isClose carries the checkbox state, or true when the button was pressed.
         */
        void onClose(View view, boolean isClose);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    /**
     * Packs the layout choice, the drawable ids and this page's index into arguments; position
     * must be a valid index into drawables.
     */
    public static CourseFragment newInstance(int tag, int[] drawables, int position) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putIntArray("resIds", drawables);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTag = getArguments().getInt("tag");
            mResIds = getArguments().getIntArray("resIds");
            mPosition = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (mTag == 1) {
            // Inflated with a null parent, so layout_ attributes on the root element of the XML
            // are not applied.
            view = inflater.inflate(R.layout.fragment_course, null);
        } else {
            view = inflater.inflate(R.layout.fragment_course2, null);
        }
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_course);
        mImageViewBg = (ImageView) view.findViewById(R.id.imageView_bg);
        mImageViewClose = (ImageView) view.findViewById(R.id.imageView_close);
        mImageViewKnow = (ImageView) view.findViewById(R.id.imageView_know);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        mButton = (Button) view.findViewById(R.id.button);
        mCircleIndicator = (CircleIndicator) view.findViewById(R.id.circleIndicator);

        // Only the last page shows the acknowledge image and the checkbox; with four ids, position
        // 3 shows them and positions 0 to 2 hide them.
        if (mPosition == (mResIds.length - 1)) {
            mImageViewKnow.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mImageViewKnow.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);
        }

        mCircleIndicator.setCount(mResIds.length);
        mCircleIndicator.setCurrentPage(mPosition);
        // mResIds must be non-null here, since its length and its entry at mPosition are read
        // without a check.
        mImageViewBg.setImageResource(mResIds[mPosition]);
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(v, mCheckBox.isChecked());
                }
            }
        });
        mImageViewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点了背景");
            }
        });
        // Tapping the surrounding layout closes the page the same way the close icon does, passing
        // the checkbox state.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(v, mCheckBox.isChecked());
                }
            }
        });
        mImageViewKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose(v, mCheckBox.isChecked());
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    // The button reports true whatever the checkbox says.
                    mOnCloseListener.onClose(v, true);
                }
            }
        });

        return view;
    }
}
