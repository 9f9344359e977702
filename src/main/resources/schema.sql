create table if not exists CC_MENU_INFO (
	menu_id varchar(255), p_menu_id varchar(255), menu_name varchar(255), menu_img varchar(255),
	target_url varchar(255), target_frame varchar(255), target_workspace varchar(255), menu_style varchar(255),
	force_display varchar(255), right_id varchar(255), menu_index varchar(255));
create table if not exists CC_TOOLBAR_INFO (
	toolbar_id varchar(255), menu_id varchar(255), force_display varchar(255), right_id varchar(255),
	toolbar_name varchar(255), toolbar_index varchar(255));
create table if not exists CC_MENU_CUSTOM (menu_id varchar(255), dept_id varchar(255), staff_id varchar(255));
create table if not exists CC_TOOLBAR_CUSTOM (toolbar_id varchar(255), dept_id varchar(255), staff_id varchar(255));
create table if not exists CC_CSR_HOTKEY (
	hotkey_id varchar(255), is_menu varchar(255), key_list varchar(255), dept_id varchar(255), staff_id varchar(255),
	remark varchar(255));
create table if not exists CC_WEB_HOTKEY (
	page_url varchar(255), input_name varchar(255), input_method varchar(255), key_list varchar(255),
	dept_id varchar(255), staff_id varchar(255), form_name varchar(255), remark varchar(255));
