/*
 * Shows one page of a course walkthrough: each instance displays one image from a shared array of
 * image resources, a page indicator and a close button. newInstance stores the layout choice, the
 * image array and the page index in the arguments, onCreate reads them back into fields, and
 * onCreateView builds the page from those fields. Only the last page shows the acknowledge button
 * and the checkbox, and both buttons report to one OnCloseListener with the checkbox state.
 */
package com.galvito.postoperative.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.views.CircleIndicator;

public class CourseFragment extends Fragment {
    private ImageView mImageViewBg,mImageViewClose,mImageViewKnow;
    private CheckBox mCheckBox;
    private CircleIndicator mCircleIndicator;

    private int mTag;
    private int[] mResIds;
    private int mPosition;

    private OnCloseListener mOnCloseListener;

    /**
     * Callback for both the close and the acknowledge button; isCheck is the checkbox state at the
     * moment of the click.
     */
    public interface OnCloseListener {
        void onClose(View v, boolean isCheck);
    }

    /**
     * Set this before the user clicks; while it is null, clicks on either button do nothing.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * Creates a new course page.
     *
     * @param tag layout selector, 1 uses fragment_course, otherwise fragment_course2.
     * @param resIds images of all course pages.
     * @param postion index of this page in resIds.
     * @return A new instance of CourseFragment.
     */
    public static CourseFragment newInstance(int tag, int[] resIds, int postion) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        args.putIntArray("resIds", resIds);
        args.putInt("position", postion);
        fragment.setArguments(args);
        return fragment;
    }
    public CourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the arguments rather than the constructor, so they can be read again
        // when the framework recreates the fragment from its saved arguments.
        if (getArguments() != null) {
            mTag = getArguments().getInt("tag");
            mResIds = getArguments().getIntArray("resIds");
            mPosition = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        if (mTag == 1){
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_course, null);
        }else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_course2, null);
        }

        mImageViewBg = view.findViewById(R.id.imageView_bg);
        mImageViewClose = view.findViewById(R.id.imageView_close);
        mImageViewKnow = view.findViewById(R.id.imageView_know);
        mCheckBox = view.findViewById(R.id.checkBox);

        mCircleIndicator = view.findViewById(R.id.circleIndicator);

        // Marks the last page: for an array of 3 images, position 2 shows the acknowledge button
        // and the checkbox, while positions 0 and 1 hide them with GONE so they take no space.
        if (mPosition == mResIds.length - 1){
            mImageViewKnow.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mImageViewKnow.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);
        }

        // The indicator is given the total page count and this page's index.
        mCircleIndicator.setCount(mResIds.length);
        mCircleIndicator.setCurrentPage(mPosition);

        mImageViewBg.setImageResource(mResIds[mPosition]);

        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null){
                    mOnCloseListener.onClose(v,mCheckBox.isChecked());
                }
            }
        });

        mImageViewKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null){
                    mOnCloseListener.onClose(v,mCheckBox.isChecked());
                }
            }
        });
        return view;
    }
}
