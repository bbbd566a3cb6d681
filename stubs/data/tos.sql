-- Newer rows of the host stand-in's data file (stubs/server/HostStandIn.java), served as https://www.data-host.example/tos:
-- the server runs the app's bundled data (src/main/sql/tos.sql) and then this text through sqlite3. Card 503 is new in
-- this data version.
INSERT INTO Card VALUES(21,'503','闇夜魔姬','5','11','4','魔族','99','880','640','80','1600','2250','1600','210','4060','','','1013','0','0','0','L08','','1500000','0','1','0','闇夜魔族的新成員，隨資料更新加入。','','無','無','無','無','0','0','0','0','','','0','0','0','0','','','0','0','','503','','','','0','闇夜魔族','','','','','','','0','0','','1');
