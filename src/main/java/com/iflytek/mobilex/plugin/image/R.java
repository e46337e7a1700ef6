package com.iflytek.mobilex.plugin.image;

public final class R {
	public static final class xml {
		public static final int file_path = 0x7f100001;
	}
	public static final class styleable {
		public static final int[] CropImageView = { 0x7f030079,
				0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007d, 0x7f03007e };
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropBorderColor}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropBorderColor = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropBorderWidth}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropBorderWidth = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropFocusHeight}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropFocusHeight = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropFocusWidth}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropFocusWidth = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropMaskColor}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropMaskColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.iflytek.mobilex.plugin.image.R.attr#cropStyle}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_cropStyle = 5;
	}
	public static final class style {
		public static final int SuperCheckboxTheme = 0x7f0e00c8;
		public static final int popupwindow_anim_style = 0x7f0e018e;
	}
	public static final class string {
		public static final int all_images = 0x7f0d002e;
		public static final int app_name = 0x7f0d002f;
		public static final int complete = 0x7f0d0037;
		public static final int folder_image_count = 0x7f0d0082;
		public static final int in_processing = 0x7f0d0089;
		public static final int origin = 0x7f0d0090;
		public static final int origin_size = 0x7f0d0091;
		public static final int photo_crop = 0x7f0d00a0;
		public static final int preview_count = 0x7f0d00a1;
		public static final int preview_image_count = 0x7f0d00a2;
		public static final int select_complete = 0x7f0d00a4;
		public static final int select_limit = 0x7f0d00a5;
	}
	public static final class mipmap {
		public static final int checkbox_checked = 0x7f0b0005;
		public static final int checkbox_normal = 0x7f0b0006;
		public static final int default_image = 0x7f0b0007;
		public static final int grid_camera = 0x7f0b0018;
		public static final int ic_back = 0x7f0b002b;
		public static final int ic_del = 0x7f0b002d;
		public static final int list_selected = 0x7f0b003a;
		public static final int text_indicator = 0x7f0b005b;
	}
	public static final class layout {
		public static final int activity_image_crop = 0x7f0a0020;
		public static final int activity_image_grid = 0x7f0a0021;
		public static final int activity_image_preview = 0x7f0a0022;
		public static final int adapter_camera_item = 0x7f0a004a;
		public static final int adapter_folder_list_item = 0x7f0a004b;
		public static final int adapter_image_list_item = 0x7f0a004c;
		public static final int include_top_bar = 0x7f0a006a;
		public static final int pop_folder = 0x7f0a007e;
	}
	public static final class id {
		public static final int bottom_bar = 0x7f08002d;
		public static final int btn_back = 0x7f08002e;
		public static final int btn_del = 0x7f080032;
		public static final int btn_dir = 0x7f080033;
		public static final int btn_ok = 0x7f080036;
		public static final int btn_preview = 0x7f080037;
		public static final int camera = 0x7f080040;
		public static final int cb_check = 0x7f080043;
		public static final int cb_origin = 0x7f080044;
		public static final int circle = 0x7f08004b;
		public static final int content = 0x7f080050;
		public static final int cv_crop_image = 0x7f080059;
		public static final int footer_bar = 0x7f08008c;
		public static final int gridview = 0x7f080093;
		public static final int iv_cover = 0x7f0800aa;
		public static final int iv_folder_check = 0x7f0800ac;
		public static final int iv_thumb = 0x7f0800b0;
		public static final int listView = 0x7f0800c0;
		public static final int margin = 0x7f080103;
		public static final int mask = 0x7f080104;
		public static final int masker = 0x7f080106;
		public static final int rectangle = 0x7f08012c;
		public static final int top_bar = 0x7f080183;
		public static final int tv_des = 0x7f080198;
		public static final int tv_folder_name = 0x7f08019b;
		public static final int tv_image_count = 0x7f08019e;
		public static final int viewpager = 0x7f0801d1;
	}
	public static final class drawable {
		public static final int bg_btn_dis = 0x7f07005f;
		public static final int bg_btn_nor = 0x7f070060;
		public static final int bg_btn_pre = 0x7f070061;
		public static final int selector_back_press = 0x7f070096;
		public static final int selector_grid_camera_bg = 0x7f070097;
		public static final int selector_item_checked = 0x7f070098;
		public static final int selector_top_ok = 0x7f070099;
	}
	public static final class color {
		public static final int black = 0x7f05002d;
		public static final int status_bar = 0x7f050147;
		public static final int theme_body = 0x7f050154;
		public static final int top_bar = 0x7f05015b;
		public static final int transparent = 0x7f05015c;
	}
	public static final class attr {
		/**
		 * 图片焦点的边框颜色
		 */
		public static final int cropBorderColor = 0x7f030079;
		/**
		 * 图片焦点的边框宽
		 */
		public static final int cropBorderWidth = 0x7f03007a;
		/**
		 * 裁剪图像的高
		 */
		public static final int cropFocusHeight = 0x7f03007b;
		/**
		 * 裁剪图像的宽
		 */
		public static final int cropFocusWidth = 0x7f03007c;
		/**
		 * 表示全局mask的颜色
		 */
		public static final int cropMaskColor = 0x7f03007d;
		/**
		 * 裁剪图像的风格
		 */
		public static final int cropStyle = 0x7f03007e;
	}
	public static final class anim {
		public static final int bottom_in = 0x7f01000c;
		public static final int bottom_out = 0x7f01000d;
		public static final int fade_in = 0x7f010012;
		public static final int fade_out = 0x7f010013;
		public static final int hide_to_bottom = 0x7f010014;
		public static final int left_in = 0x7f010015;
		public static final int left_out = 0x7f010016;
		public static final int right_in = 0x7f010017;
		public static final int right_out = 0x7f010018;
		public static final int scale_in = 0x7f010019;
		public static final int scale_out = 0x7f01001a;
		public static final int show_from_bottom = 0x7f01001b;
		public static final int top_in = 0x7f01001c;
		public static final int top_out = 0x7f01001d;
	}
}
