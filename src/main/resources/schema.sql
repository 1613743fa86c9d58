-- 数据库结构,每次连接时执行,只在第一次启动时建表
create table if not exists bank_organization (
  bank_org_id varchar(20) not null primary key,
  bank_org_name varchar(100),
  parent_bank_org_id varchar(20)
);
create table if not exists analysis_product (
  product_id varchar(20) not null primary key,
  product_name varchar(100),
  parent_product_id varchar(20),
  formual varchar(200),
  sum_property varchar(1)
);
create table if not exists analysis_measure (
  measure_id varchar(30) not null primary key,
  measure_label varchar(100),
  data_format varchar(30)
);
create table if not exists adv_measure_fact (
  product_id varchar(20) not null,
  date_id varchar(6) not null,
  bank_org_id varchar(20) not null,
  time_bal decimal(20,2),
  last_bal decimal(20,2),
  bal1 decimal(20,2),
  bal2 decimal(20,2),
  bal3 decimal(20,2)
);
create table if not exists critical_point (
  product_id varchar(20),
  measure_id varchar(30),
  bank_org_id varchar(20),
  point_type int,
  direction int,
  "VALUE" decimal(20,4),
  value_type int,
  periods int
);
create table if not exists critical_point_fact (
  date_id varchar(6),
  product_id varchar(20),
  measure_id varchar(30),
  bank_org_id varchar(20),
  point_type int,
  "VALUE" decimal(20,4),
  periods int,
  critical_value decimal(20,4)
);
merge into bank_organization (bank_org_id, bank_org_name, parent_bank_org_id) key (bank_org_id) values ('0001', '总行', '');
